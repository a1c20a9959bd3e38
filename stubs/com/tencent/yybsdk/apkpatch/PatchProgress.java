// Stand-in for the library's per-run state of a patch task.
package com.tencent.yybsdk.apkpatch;

import com.tencent.yybsdk.apkpatch.bsdiff.BsdiffPatcher;
import com.tencent.yybsdk.apkpatch.concurrent.IoPool;
import com.tencent.yybsdk.apkpatch.concurrent.TaskExecutor;
import com.tencent.yybsdk.apkpatch.io.RafStream;
import com.tencent.yybsdk.apkpatch.stream.InflateStream;
import com.tencent.yybsdk.apkpatch.zip.ApkEntryIndex;

import java.util.List;

class PatchProgress {
    InflateStream inflateStream;
    EntryReader entryReader;
    PatchHeader header;
    int patchFlag;
    ApkEntryIndex oldApk;
    IoPool ioPool;
    ApkOutputStream outputStream;
    boolean initialized;
    RafStream oldApkStream;
    TaskExecutor taskExecutor;
    List bsdiffRecords;
    List compressRecords;
    BsdiffPatcher bsPatcher;
    PatchEntry entry64;
    PatchEntry entry;
}
