// Stand-in for the library's storage helper: usable bytes on the file system holding a path.
package com.tencent.yybsdk.apkpatch.util.storage;

import java.io.File;

public class Storage {
    public static long freeSpace(String path) {
        File file = new File(path).getAbsoluteFile();
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : file.getUsableSpace();
    }
}
