// Stand-in for the library's patch entry record (one entry of the new APK and how to rebuild it).
package com.tencent.yybsdk.apkpatch;

class PatchEntry {
    int mergeType;
    LocalFileHeader localHeader;
    DataDescriptor dataDescriptor;
    long oldApkOffset;
    long oldApkLength;
    int dataSize;

    int getHeaderSize() {
        return 1 + 2 + localHeader.raw.length + 1
                + (dataDescriptor == null ? 0 : dataDescriptor.raw.length) + 8 + 8 + 4;
    }
}
