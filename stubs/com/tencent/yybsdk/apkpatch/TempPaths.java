// Stand-in for the library's temp file names: kept beside the new APK, so on its file system.
package com.tencent.yybsdk.apkpatch;

public class TempPaths {
    private final String oldApkPath;
    private final String newApkPath;

    public TempPaths(String oldApkPath, String newApkPath) {
        this.oldApkPath = oldApkPath;
        this.newApkPath = newApkPath;
    }

    public String getOldApkPath() {
        return oldApkPath;
    }

    public String getMergingApkPath() {
        return newApkPath + ".merging";
    }

    public String getOldEntryPath() {
        return newApkPath + ".oldentry";
    }

    public String getNewEntryPath() {
        return newApkPath + ".newentry";
    }
}
