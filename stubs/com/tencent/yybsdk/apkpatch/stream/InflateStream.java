// Stand-in for the library's decoded patch stream: counts its position and skips exactly.
package com.tencent.yybsdk.apkpatch.stream;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class InflateStream extends FilterInputStream {
    private long position;

    public InflateStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        for (long left = n; left > 0; ) {
            long skipped = in.skip(left);
            if (skipped <= 0) {
                throw new EOFException("patch ends " + left + " bytes before the skip does");
            }
            left -= skipped;
            position += skipped;
        }
        return n;
    }

    public long getPosition() {
        return position;
    }
}
