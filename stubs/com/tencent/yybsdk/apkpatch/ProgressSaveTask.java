// Stand-in for the library's progress save job.
package com.tencent.yybsdk.apkpatch;

class ProgressSaveTask implements Runnable {
    private final PatchTask task;

    ProgressSaveTask(PatchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.saveProgress();
    }
}
