// Stand-in for the library's writer of the merging APK: positional writes that keep existing content.
package com.tencent.yybsdk.apkpatch;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

class ApkOutputStream {
    private final RandomAccessFile file;
    private long position;

    ApkOutputStream(String path) throws FileNotFoundException {
        file = new RandomAccessFile(path, "rw");
    }

    void write(ByteBuffer buffer) throws IOException {
        int n = buffer.remaining();
        file.write(buffer.array(), buffer.arrayOffset() + buffer.position(), n);
        buffer.position(buffer.limit());
        position += n;
    }

    void writeLocalHeader(LocalFileHeader header) throws IOException {
        file.write(header.raw);
        position += header.raw.length;
    }

    void writeDataDescriptor(DataDescriptor descriptor) throws IOException {
        file.write(descriptor.raw);
        position += descriptor.raw.length;
    }

    void skipBytes(int n) throws IOException {
        seek(position + n);
    }

    void seek(long pos) throws IOException {
        file.seek(pos);
        position = pos;
    }

    long getPosition() {
        return position;
    }

    void sync() throws IOException {
        file.getFD().sync();
    }

    void close() throws IOException {
        file.close();
    }
}
