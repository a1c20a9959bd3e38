// Stand-in for the library's patch file stream: the patch file read from offset to length.
package com.tencent.yybsdk.apkpatch;

import com.tencent.yybsdk.apkpatch.stat.StatRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PatchInputStream extends FileInputStream {
    private final String path;
    public final long offset = 0;
    public final long length;
    public final long totalSize;
    public StatRecord statRecord;

    public PatchInputStream(String path) throws FileNotFoundException {
        super(path);
        this.path = path;
        this.length = new File(path).length();
        this.totalSize = length;
    }

    public String getPath() {
        return path;
    }
}
