// Stand-in for the library's task progress record: runtime progress and the apkpatchtask row.
package com.tencent.yybsdk.apkpatch;

public class PatchTaskInfo {
    public String oldApkPath;
    public String patchPath;
    public String newApkPath;
    public int algorithm;
    public int status;
    public long successEntryCount;
    public long successFilePosition;
    public long updateTime;
    public int successDeflateCount;
    public int successInflateCount;
    public int bspatchNewPointer;
    public int bspatchOldPointer;
    public int bspatchReadBytes;
    public int process;
    public int bsdiffStage;
    public int assembledBlockCount;
    public int deflateProgress;
    public long bspatchOldPosition;
    public long bspatchNewPosition;
    public int bspatchControlIndex;

    public PatchTaskInfo() {
    }

    public PatchTaskInfo(String oldApkPath, String patchPath, String newApkPath, int algorithm) {
        this.oldApkPath = oldApkPath;
        this.patchPath = patchPath;
        this.newApkPath = newApkPath;
        this.algorithm = algorithm;
    }
}
