// Stand-in for the library's old APK index: the raw data range of each entry, found with the
// central directory reader of commons-compress.
package com.tencent.yybsdk.apkpatch.zip;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public class ApkEntryIndex {
    public final RandomAccessFile entryFile;
    private final ZipFile zipFile;

    public ApkEntryIndex(String path) throws IOException {
        entryFile = new RandomAccessFile(path, "r");
        try {
            zipFile = new ZipFile(entryFile.getChannel());
        } catch (IOException e) {
            entryFile.close();
            throw e;
        }
    }

    /** Size of the entry's stored (compressed) data. */
    public int getEntrySize(String name) throws ZipException {
        return (int) entry(name).getCompressedSize();
    }

    /** Offset of the entry's data in the APK. */
    public int getEntryOffset(String name) throws ZipException {
        return (int) entry(name).getDataOffset();
    }

    private ZipArchiveEntry entry(String name) throws ZipException {
        ZipArchiveEntry entry = zipFile.getEntry(name);
        if (entry == null) {
            throw new ZipException("old apk has no entry " + name);
        }
        return entry;
    }

    public void release() throws IOException {
        zipFile.close();
        entryFile.close();
    }
}
