// Stand-in for the library's assemble task: one old entry's data (inflated if method 8) is put
// into the old-entry file at its block offset.
package com.tencent.yybsdk.apkpatch.concurrent;

import java.nio.ByteBuffer;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

public class OldDataChunkTask implements Runnable {
    private final long sourceOffset;
    private final int blockLocalOffset;
    private final int compressedLength;
    private final int method;
    private final int length;
    private IoPool ioPool;
    private DataListener listener;

    public OldDataChunkTask(long sourceOffset, int blockLocalOffset, int compressedLength, int method, int length) {
        this.sourceOffset = sourceOffset;
        this.blockLocalOffset = blockLocalOffset;
        this.compressedLength = compressedLength;
        this.method = method;
        this.length = length;
    }

    public void setIoPool(IoPool ioPool) {
        this.ioPool = ioPool;
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            ByteBuffer raw = ByteBuffer.allocate(compressedLength);
            ioPool.readOldApk(sourceOffset, raw);
            byte[] data = raw.array();
            if (method == 8) {
                data = new byte[length];
                Inflater inflater = new Inflater(true);
                try {
                    inflater.setInput(raw.array());
                    int n = 0;
                    while (n < length) {
                        int r = inflater.inflate(data, n, length - n);
                        if (r == 0 && (inflater.finished() || inflater.needsInput() || inflater.needsDictionary())) {
                            throw new ZipException("old data ends after " + n + " of " + length + " bytes");
                        }
                        n += r;
                    }
                } finally {
                    inflater.end();
                }
            }
            ioPool.writeOldEntry(blockLocalOffset, ByteBuffer.wrap(data));
        } catch (Exception e) {
            listener.onChunkFailed("old data chunk at " + sourceOffset + " failed: " + e);
        }
    }
}
