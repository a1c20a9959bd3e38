// Stand-in for the library's bspatch: hands the work to jbsdiff. The diff in the patch stream is
// an i32 length n and n bytes of a BSDIFF40 patch.
package com.tencent.yybsdk.apkpatch.bsdiff;

import com.tencent.yybsdk.apkpatch.PatchTaskInfo;
import com.tencent.yybsdk.apkpatch.stream.InflateStream;

import org.apache.commons.compress.compressors.CompressorException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.sigpipe.jbsdiff.InvalidHeaderException;
import io.sigpipe.jbsdiff.Patch;

public class BsdiffPatcher {
    private volatile boolean stopped;

    public void patch(String oldEntryPath, String newEntryPath, InflateStream diff, int[] blockEndOffsets,
                      BsdiffListener listener, PatchTaskInfo progress)
            throws IOException, CompressorException, InvalidHeaderException {
        // the stream goes on past the diff, so it is read exactly and left open
        DataInputStream in = new DataInputStream(diff);
        byte[] patch = new byte[in.readInt()];
        in.readFully(patch);
        if (stopped) {
            return;
        }
        ByteArrayOutputStream newData = new ByteArrayOutputStream();
        Patch.patch(Files.readAllBytes(Paths.get(oldEntryPath)), patch, newData);
        try (FileOutputStream out = new FileOutputStream(newEntryPath)) {
            newData.writeTo(out);
        }
        for (int i = 0; i < blockEndOffsets.length && !stopped; i++) {
            listener.onBlockDone(i);
        }
    }

    public void stop() {
        stopped = true;
    }
}
