// Stand-in for the library's ZIP local file header: the raw bytes plus the fields the patch uses.
package com.tencent.yybsdk.apkpatch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class LocalFileHeader {
    final byte[] raw;
    final int flags;
    final int compressedSize;
    final byte[] fileName;

    LocalFileHeader(byte[] raw) {
        this.raw = raw;
        ByteBuffer b = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        flags = b.getShort(6) & 0xFFFF;
        compressedSize = b.getInt(18);
        fileName = new byte[b.getShort(26) & 0xFFFF];
        System.arraycopy(raw, 30, fileName, 0, fileName.length);
    }
}
