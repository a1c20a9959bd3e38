// Stand-in for the library's patch reader. Layout of the gzip-decoded patch (big-endian):
// header (u16 signature, u16 version, u16 algorithm, i32 entryCount, i32 blockCount,
// i64 oldEntrySize, i64 newApkSize, u16 extraLen + extra), i32 patch flag; for algorithm 64 then
// blockCount old blocks (i64 sourceOffset, i32 compressedLength, u16 method, i32 length),
// blockCount new blocks (i32 length, i64 targetOffset, u16 method, i8 level), i32 diffLen and
// the diff; then entryCount entries (u8 mergeType, u16 + local header, u8 + data descriptor,
// i64 oldApkOffset, i64 oldApkLength, i32 dataSize + data); the rest is the new APK's tail.
package com.tencent.yybsdk.apkpatch;

import com.tencent.yybsdk.apkpatch.stream.InflateStream;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class EntryReader {
    private final InflateStream in;
    private final DataInputStream data;
    private PatchHeader header;
    private int entryIndex;
    private int entryDataLeft;

    EntryReader(InflateStream in) {
        this.in = in;
        this.data = new DataInputStream(in);
    }

    PatchHeader readHeader() throws IOException {
        PatchHeader h = new PatchHeader();
        h.signature = data.readUnsignedShort();
        h.versionCode = data.readUnsignedShort();
        h.algorithm = data.readUnsignedShort();
        h.entryCount = data.readInt();
        h.blockCount = data.readInt();
        h.oldEntrySize = data.readLong();
        h.newApkSize = data.readLong();
        h.extra = new byte[data.readUnsignedShort()];
        data.readFully(h.extra);
        header = h;
        return h;
    }

    int readPatchFlag() throws IOException {
        return data.readInt();
    }

    List readBsdiffRecords() throws IOException {
        List records = new ArrayList();
        for (int i = 0; i < header.blockCount; i++) {
            BlockInfo block = new BlockInfo();
            block.sourceOffset = data.readLong();
            block.compressedLength = data.readInt();
            block.method = data.readUnsignedShort();
            block.length = data.readInt();
            records.add(block);
        }
        return records;
    }

    List readCompressRecords() throws IOException {
        List records = new ArrayList();
        for (int i = 0; i < header.blockCount; i++) {
            CompressBlockInfo block = new CompressBlockInfo();
            block.length = data.readInt();
            block.targetOffset = data.readLong();
            block.method = data.readUnsignedShort();
            block.level = data.readByte();
            records.add(block);
        }
        return records;
    }

    int readInt() throws IOException {
        return data.readInt();
    }

    /** Next entry of algorithm 32, or null after the last; its data is read with readEntryData. */
    PatchEntry nextEntry() throws IOException {
        if (entryIndex >= header.entryCount) {
            return null;
        }
        PatchEntry entry = readEntry();
        entryDataLeft = entry.dataSize;
        return entry;
    }

    /** Next entry of algorithm 64; the caller reads its data itself. */
    PatchEntry nextEntry64() throws IOException {
        return readEntry();
    }

    private PatchEntry readEntry() throws IOException {
        PatchEntry entry = new PatchEntry();
        entry.mergeType = data.readUnsignedByte();
        byte[] lfh = new byte[data.readUnsignedShort()];
        data.readFully(lfh);
        entry.localHeader = new LocalFileHeader(lfh);
        int ddLen = data.readUnsignedByte();
        if (ddLen > 0) {
            byte[] dd = new byte[ddLen];
            data.readFully(dd);
            entry.dataDescriptor = new DataDescriptor(dd);
        }
        entry.oldApkOffset = data.readLong();
        entry.oldApkLength = data.readLong();
        entry.dataSize = data.readInt();
        entryIndex++;
        return entry;
    }

    int read(byte[] b) throws IOException {
        return in.read(b);
    }

    int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    /** Reads the current entry's data; 0 once it is used up. */
    int readEntryData(byte[] b, int off, int len) throws IOException {
        if (entryDataLeft <= 0) {
            return 0;
        }
        int n = in.read(b, off, Math.min(len, entryDataLeft));
        if (n < 0) {
            throw new EOFException("patch ends inside entry " + entryIndex);
        }
        entryDataLeft -= n;
        return n;
    }

    void skipEntryData() throws IOException {
        in.skip(entryDataLeft);
        entryDataLeft = 0;
    }

    /** 1-based index of the entry read last. */
    int getEntryIndex() {
        return entryIndex;
    }

    long getPosition() {
        return in.getPosition();
    }

    void close() throws IOException {
        data.close();
    }
}
