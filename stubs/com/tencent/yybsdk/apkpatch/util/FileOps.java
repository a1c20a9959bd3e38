// Stand-in for the library's file helpers.
package com.tencent.yybsdk.apkpatch.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileOps {
    /** Creates the file at the given size; content already there is kept. */
    public static void createFile(String path, long size) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
    }

    public static void delete(String path) {
        new File(path).delete();
    }

    public static boolean moveTo(String from, String to) {
        File target = new File(to);
        target.delete();
        return new File(from).renameTo(target);
    }
}
