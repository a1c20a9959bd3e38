// Stand-in for the library's deflate task: one block of the new-entry file, compressed as the
// patch records it (method 8 raw deflate at the given level, method 0 stored), is written into
// the merging APK at the entry's data offset.
package com.tencent.yybsdk.apkpatch.concurrent;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;

public class NewDataChunkTask implements Runnable {
    private final long sourceOffset;
    private final int length;
    private final long targetOffset;
    private final int method;
    private final int level;
    private IoPool ioPool;
    private DataListener listener;

    public NewDataChunkTask(long sourceOffset, int length, long targetOffset, int method, int level) {
        this.sourceOffset = sourceOffset;
        this.length = length;
        this.targetOffset = targetOffset;
        this.method = method;
        this.level = level;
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
            ByteBuffer raw = ByteBuffer.allocate(length);
            ioPool.readNewEntry(sourceOffset, raw);
            byte[] data = raw.array();
            if (method == 8) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Deflater deflater = new Deflater(level, true);
                try {
                    deflater.setInput(data);
                    deflater.finish();
                    byte[] buf = new byte[8192];
                    while (!deflater.finished()) {
                        out.write(buf, 0, deflater.deflate(buf));
                    }
                } finally {
                    deflater.end();
                }
                data = out.toByteArray();
            }
            ioPool.writeMergingApk(targetOffset, ByteBuffer.wrap(data));
        } catch (Exception e) {
            listener.onChunkFailed("new data chunk at " + sourceOffset + " failed: " + e);
        }
    }
}
