// Stand-in for the library's new-data block record: a block of the new-entry file and where its
// compressed form goes in the new APK.
package com.tencent.yybsdk.apkpatch;

class CompressBlockInfo {
    int length;
    long targetOffset;
    int method;
    int level;
}
