// Stand-in for the library's patch file header (the first record of the gzip-decoded patch).
package com.tencent.yybsdk.apkpatch;

class PatchHeader {
    int signature;
    int versionCode;
    int algorithm;
    int entryCount;
    int blockCount;
    long oldEntrySize;
    long newApkSize;
    byte[] extra;
}
