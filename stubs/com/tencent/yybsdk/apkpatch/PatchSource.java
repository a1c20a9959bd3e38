// Stand-in for the library's patch callback: receives each status change of a task.
package com.tencent.yybsdk.apkpatch;

public interface PatchSource {
    void onStatusChanged(PatchConfig config, int status, int errorCode, String errorMessage);
}
