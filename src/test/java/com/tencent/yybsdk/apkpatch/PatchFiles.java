/*
 * Builds zip archives in memory, and gzip-compressed patches between two of them, for the patch
 * tests. zip writes named entries in order, and entries parses an archive's central directory and
 * local headers into Entry offsets. patch uses those offsets to match old and new entries by name
 * and by stored bytes, and gives each new entry a merge type. It then writes a header, an optional
 * diff section and one record per entry, ending with the raw tail of the new archive. Offsets are
 * ints, so archives must fit in memory and stay under 2 GB.
 */
package com.tencent.yybsdk.apkpatch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.sigpipe.jbsdiff.Diff;

/** Test helper: makes zips and patches for them in the layout the patch reader reads. */
final class PatchFiles {

    /** A zip of the given name/content pairs; names ending in "/" are stored directories. */
    static byte[] zip(Object... namesAndContents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Arguments alternate name then content. Directory contents are never read, so a
            // directory may end an odd-length list.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                ZipEntry entry = new ZipEntry((String) namesAndContents[i]);
                // isDirectory is true for names ending in "/". A STORED entry needs its size and
                // CRC set before putNextEntry, and once they are set no data descriptor is written
                // for it.
                if (entry.isDirectory()) {
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(0);
                    entry.setCrc(0);
                }
                zip.putNextEntry(entry);
                // Files keep the default DEFLATED method, so ZipOutputStream writes a data
                // descriptor after their data; entries() accounts for it.
                if (!entry.isDirectory()) {
                    zip.write((byte[]) namesAndContents[i + 1]);
                }
                zip.closeEntry();
            }
        }
        // Closing the stream at the end of the try writes the central directory and end record, so
        // the bytes are taken only after that.
        return bytes.toByteArray();
    }

    /** A patch from oldApk to newApk (header version 1, one gzip stream). */
    static byte[] patch(byte[] oldApk, byte[] newApk, int algorithm) throws Exception {
        // Old entries are keyed by name, so with duplicate names the last one wins, and a renamed
        // file has no old match.
        Map<String, Entry> olds = new HashMap<>();
        for (Entry e : entries(oldApk)) {
            olds.put(e.name, e);
        }
        List<Entry> news = entries(newApk);
        List<Entry[]> blocks = new ArrayList<>();
        int[] types = new int[news.size()];
        // Each new entry gets a merge type: 0 for a directory, 2 when the same-named old entry has
        // identical stored bytes, 3 for a deflated pair diffed under algorithm 64, and 1
        // otherwise, with its data carried in the patch.
        for (int i = 0; i < news.size(); i++) {
            Entry n = news.get(i);
            Entry o = olds.get(n.name);
            if (n.name.endsWith("/")) {
                types[i] = 0;
            } else if (o != null && ByteBuffer.wrap(oldApk, o.dataOffset, o.size)
                    .equals(ByteBuffer.wrap(newApk, n.dataOffset, n.size))) {
                // ByteBuffer.equals compares only the remaining bytes, which are each entry's
                // stored data. Entries that inflate to the same content but are compressed
                // differently therefore fall through to type 3 or 1.
                types[i] = 2;
            } else if (algorithm == 64 && o != null && o.method == 8 && n.method == 8) {
                types[i] = 3;
                blocks.add(new Entry[]{o, n});
            } else {
                types[i] = 1;
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        ByteArrayOutputStream oldData = new ByteArrayOutputStream();
        ByteArrayOutputStream newData = new ByteArrayOutputStream();
        // Concatenates the inflated contents of all type-3 pairs in block order; one diff is then
        // made over the two concatenations.
        for (Entry[] b : blocks) {
            oldData.write(inflate(oldApk, b[0]));
            newData.write(inflate(newApk, b[1]));
        }
        // DataOutputStream writes big-endian fields: signature, version 1, algorithm, entry count,
        // block count, inflated old total and new archive length fill 32 bytes, then a zero short
        // and a zero int. Under algorithm 32 the first record therefore starts at byte 36.
        out.writeShort(0xF0F0);
        out.writeShort(1);
        out.writeShort(algorithm);
        out.writeInt(news.size());
        out.writeInt(blocks.size());
        out.writeLong(oldData.size());
        out.writeLong(newApk.length);
        out.writeShort(0);
        out.writeInt(0);
        // Only algorithm 64 writes the block section: old block descriptions, then new ones, then
        // the diff.
        if (algorithm == 64) {
            for (Entry[] b : blocks) {
                out.writeLong(b[0].dataOffset);
                out.writeInt(b[0].size);
                out.writeShort(b[0].method);
                // The inflated length is obtained by inflating the entry once more.
                out.writeInt(inflate(oldApk, b[0]).length);
            }
            for (Entry[] b : blocks) {
                out.writeInt(inflate(newApk, b[1]).length);
                out.writeLong(b[1].dataOffset);
                out.writeShort(8);
                out.writeByte(-1);
            }
            ByteArrayOutputStream diff = new ByteArrayOutputStream();
            Diff.diff(oldData.toByteArray(), newData.toByteArray(), diff);
            // The first length, diff size plus 4, counts the bytes that follow it: the second
            // length int and the diff itself.
            out.writeInt(diff.size() + 4);
            out.writeInt(diff.size());
            diff.writeTo(out);
        }
        // Tracks where the last entry's data and descriptor end; everything after that is copied
        // raw below.
        int end = 0;
        for (int i = 0; i < news.size(); i++) {
            Entry n = news.get(i);
            Entry o = olds.get(n.name);
            // Each record holds the type, the local header's length and bytes, the descriptor's
            // length and bytes, the old data offset and size (type 2 only, else 0), and the new
            // data size and data (type 1 only, else 0).
            out.writeByte(types[i]);
            out.writeShort(n.dataOffset - n.headerOffset);
            out.write(newApk, n.headerOffset, n.dataOffset - n.headerOffset);
            out.writeByte(n.descriptorSize);
            out.write(newApk, n.dataOffset + n.size, n.descriptorSize);
            out.writeLong(types[i] == 2 ? o.dataOffset : 0);
            out.writeLong(types[i] == 2 ? o.size : 0);
            out.writeInt(types[i] == 1 ? n.size : 0);
            if (types[i] == 1) {
                out.write(newApk, n.dataOffset, n.size);
            }
            // Entries come in central-directory order, which for zip() output is file order, so
            // after the loop end points at the central directory.
            end = n.dataOffset + n.size + n.descriptorSize;
        }
        out.write(newApk, end, newApk.length - end);
        // The whole body is one gzip stream; nothing is compressed per entry.
        return gzip(body.toByteArray());
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        }
        return bytes.toByteArray();
    }

    /**
     * Positions of one entry inside its archive: headerOffset of its local header, dataOffset of
     * its stored data, size as compressed size, method from the local header, and descriptorSize
     * of 0, 12 or 16.
     */
    static final class Entry {
        String name;
        int headerOffset;
        int dataOffset;
        int size;
        int method;
        int descriptorSize;
    }

    /** The zip's entries in file order, read through its central directory. */
    static List<Entry> entries(byte[] zip) {
        // Zip format fields are little-endian.
        ByteBuffer b = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // Works only for an archive with no comment, as zip() produces, so the fixed 22-byte end
        // record ends the file.
        int eocd = zip.length - 22;
        // End-record offset 16 holds the central directory start, and offset 10 holds the total
        // entry count.
        int cd = b.getInt(eocd + 16);
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < (b.getShort(eocd + 10) & 0xFFFF); i++) {
            Entry e = new Entry();
            // Central header layout: compressed size at 20, name length at 28, local header offset
            // at 42, and the name from byte 46.
            int nameLen = b.getShort(cd + 28) & 0xFFFF;
            e.name = new String(zip, cd + 46, nameLen);
            e.size = b.getInt(cd + 20);
            e.headerOffset = b.getInt(cd + 42);
            e.method = b.getShort(e.headerOffset + 8);
            // Data starts after the 30-byte local header plus that header's own name and extra
            // fields, whose lengths at 26 and 28 may differ from the central copy.
            e.dataOffset = e.headerOffset + 30 + (b.getShort(e.headerOffset + 26) & 0xFFFF)
                    + (b.getShort(e.headerOffset + 28) & 0xFFFF);
            // Flag bit 3 marks a data descriptor after the data. It is 16 bytes when it starts
            // with its optional signature, otherwise 12 (CRC and two sizes).
            if ((b.getShort(e.headerOffset + 6) & 8) != 0) {
                e.descriptorSize = b.getInt(e.dataOffset + e.size) == 0x08074b50 ? 16 : 12;
            }
            list.add(e);
            // Moves to the next central header: 46 fixed bytes plus the name, extra and comment
            // lengths stored at 28, 30 and 32.
            cd += 46 + nameLen + (b.getShort(cd + 30) & 0xFFFF) + (b.getShort(cd + 32) & 0xFFFF);
        }
        return list;
    }

    private static byte[] inflate(byte[] zip, Entry e) throws IOException {
        // Inflater(true) reads raw deflate data, which is how zip entries store it, with no zlib
        // header.
        return new InflaterInputStream(new ByteArrayInputStream(zip, e.dataOffset, e.size),
                new Inflater(true)).readAllBytes();
    }
}
