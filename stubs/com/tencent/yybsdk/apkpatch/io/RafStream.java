// Stand-in for the library's old APK reader: a stream over a range set with seek and setLimit.
package com.tencent.yybsdk.apkpatch.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RafStream extends InputStream {
    private final RandomAccessFile file;
    private long limit;

    public RafStream(String path) throws FileNotFoundException {
        file = new RandomAccessFile(path, "r");
    }

    public void seek(long position) throws IOException {
        file.seek(position);
    }

    /** The following reads return at most this many bytes in total, then -1. */
    public void setLimit(long limit) {
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) > 0 ? b[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (limit <= 0) {
            return -1;
        }
        int n = file.read(b, off, (int) Math.min(len, limit));
        if (n > 0) {
            limit -= n;
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
