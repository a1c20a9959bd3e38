// Stand-in for the library's chunk listener: a failed chunk task fails its patch task (code -43).
package com.tencent.yybsdk.apkpatch;

import com.tencent.yybsdk.apkpatch.concurrent.DataListener;

class DataChunkListener implements DataListener {
    private final PatchTask task;

    DataChunkListener(PatchTask task) {
        this.task = task;
    }

    @Override
    public void onChunkFailed(String message) {
        // chunk tasks cut short by a pause are not failures
        if (task.isPausedOrCanceled()) {
            return;
        }
        task.errorMessage = message;
        task.errorCode = -43;
    }
}
