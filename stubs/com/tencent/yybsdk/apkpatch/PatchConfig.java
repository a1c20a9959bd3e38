// Stand-in for the library's patch task input: paths, algorithm (32 or 64) and the patch stream.
package com.tencent.yybsdk.apkpatch;

public class PatchConfig {
    public String id;
    public String oldApkPath;
    public String newApkPath;
    public int algorithm;
    public String statKey;
    /** the patch file; its path keys the task's saved progress */
    public PatchInputStream patch;
    /** the stream the patch is read from; the same file as {@link #patch} */
    public PatchInputStream patchStream;
}
