// Stand-in for the library's old-data block record: where an old entry's data lies and how it is stored.
package com.tencent.yybsdk.apkpatch;

class BlockInfo {
    long sourceOffset;
    int compressedLength;
    int method;
    int length;
}
