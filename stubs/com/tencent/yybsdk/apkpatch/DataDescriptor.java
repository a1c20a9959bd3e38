// Stand-in for the library's ZIP data descriptor: the raw bytes plus the compressed size.
package com.tencent.yybsdk.apkpatch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class DataDescriptor {
    final byte[] raw;
    final int compressedSize;

    DataDescriptor(byte[] raw) {
        this.raw = raw;
        ByteBuffer b = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        // the signature 0x08074b50 is optional and shifts the fields by 4
        compressedSize = b.getInt(b.getInt(0) == 0x08074b50 ? 8 : 4);
    }
}
