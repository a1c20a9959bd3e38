// Stand-in for the library's shared file handles of algorithm 64: old APK, old-entry file,
// new-entry file and merging APK, used with positional (thread-safe) reads and writes.
package com.tencent.yybsdk.apkpatch.concurrent;

import com.tencent.yybsdk.apkpatch.TempPaths;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class IoPool {
    private final TempPaths paths;
    private final FileChannel oldApk;
    private final FileChannel oldEntry;
    private final FileChannel mergingApk;
    private FileChannel newEntry;

    public IoPool(TempPaths paths) throws IOException {
        this.paths = paths;
        oldApk = new RandomAccessFile(paths.getOldApkPath(), "r").getChannel();
        oldEntry = new RandomAccessFile(paths.getOldEntryPath(), "rw").getChannel();
        mergingApk = new RandomAccessFile(paths.getMergingApkPath(), "rw").getChannel();
    }

    public void readOldApk(long position, ByteBuffer dst) throws IOException {
        readFully(oldApk, position, dst);
    }

    public void writeOldEntry(long position, ByteBuffer src) throws IOException {
        writeFully(oldEntry, position, src);
    }

    public void readNewEntry(long position, ByteBuffer dst) throws IOException {
        synchronized (this) {
            // the new-entry file appears only once bspatch has written it
            if (newEntry == null) {
                newEntry = new RandomAccessFile(paths.getNewEntryPath(), "r").getChannel();
            }
        }
        readFully(newEntry, position, dst);
    }

    public void writeMergingApk(long position, ByteBuffer src) throws IOException {
        writeFully(mergingApk, position, src);
    }

    /** The old-entry file is complete and is closed before bspatch reads it. */
    public void onAssembleFinished() {
        try {
            oldEntry.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The compressed blocks are forced to disk before the merging APK is synced and renamed. */
    public void onMergeFinished() {
        try {
            mergingApk.force(true);
            mergingApk.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void release() {
        for (FileChannel channel : new FileChannel[]{oldApk, oldEntry, mergingApk, newEntry}) {
            try {
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static void readFully(FileChannel channel, long position, ByteBuffer dst) throws IOException {
        while (dst.hasRemaining()) {
            int n = channel.read(dst, position);
            if (n < 0) {
                throw new EOFException("read past end at " + position);
            }
            position += n;
        }
    }

    private static void writeFully(FileChannel channel, long position, ByteBuffer src) throws IOException {
        while (src.hasRemaining()) {
            position += channel.write(src, position);
        }
    }
}
