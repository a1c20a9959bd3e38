/*
 * Robolectric tests that run PatchTask end to end. PatchFiles builds an old zip, a new zip and a
 * patch between them, which are written to a temporary folder; call() rebuilds the new APK, and
 * its bytes are compared with the expected archive. call() returns 7 after a rebuild, 8 after a
 * failure and 4 after a pause, and source records every status report in reports. Failure cases go
 * through assertFails, which checks the error code, a message prefix and the reports, and that no
 * output or .merging file is left. Progress saved in PatchTaskDao lets a new PatchTask on the same
 * config resume a paused one.
 */
package com.tencent.yybsdk.apkpatch;

import static com.tencent.yybsdk.apkpatch.PatchFiles.patch;
import static com.tencent.yybsdk.apkpatch.PatchFiles.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.yybsdk.apkpatch.task.PatchTaskDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class PatchTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> reports = new ArrayList<>();
    /**
     * Joins status, code and message with spaces, so an empty message leaves a trailing space, as
     * in "2 0 ".
     */
    private final PatchSource source = (config, status, code, message) -> reports.add(status + " " + code + " " + message);
    private PatchTaskDao dao;
    private byte[] oldApk;
    private byte[] newApk;

    @Before
    public void setUp() throws IOException {
        dao = new PatchTaskDao(RuntimeEnvironment.getApplication());
        // Both APKs hold the directory and an identical b.bin, a.txt differs in size, and the new
        // one adds d.txt. The patch therefore uses types 0, 2 and 1, with type 3 for a.txt and
        // c.txt under algorithm 64.
        oldApk = zip("res/", null, "a.txt", text("a", 300), "b.bin", random(1, 3000), "c.txt", text("c", 100));
        newApk = zip("res/", null, "a.txt", text("a", 320), "b.bin", random(1, 3000), "c.txt", text("c", 140),
                "d.txt", text("d", 50));
    }

    @Test
    public void rebuildsTheNewApkWithAlgorithm32And64() throws Exception {
        File old = write("old.apk", oldApk);
        for (int algorithm : new int[]{32, 64}) {
            reports.clear();
            File out = new File(tmp.getRoot(), "new" + algorithm + ".apk");
            PatchTask task = new PatchTask(config(old, write("p" + algorithm, patch(oldApk, newApk, algorithm)), out, algorithm),
                    source, dao);

            // A rebuild returns 7, and the only reports are status 2 and then status 7, both with
            // code 0.
            assertEquals(7, task.call());
            assertArrayEquals(newApk, Files.readAllBytes(out.toPath()));
            assertEquals(Arrays.asList("2 0 ", "7 0 "), reports);
            assertEquals(0, task.statRecord.resultCode);
            assertEquals(algorithm, task.statRecord.algorithm);
            // Five entries: the directory and four files.
            assertEquals(5, task.statRecord.totalEntryCount);
            assertEquals(newApk.length, task.statRecord.newApkSize);
            // Temporary files named after the output with these suffixes are gone after a rebuild.
            for (String temp : new String[]{".merging", ".oldentry", ".newentry"}) {
                assertFalse(temp, new File(out + temp).exists());
            }
        }
        // an archive of 2 entries
        byte[] small = zip("a.txt", text("a", 320), "d.txt", text("d", 50));
        File out = new File(tmp.getRoot(), "small.apk");
        assertEquals(7, new PatchTask(config(old, write("small.patch", patch(oldApk, small, 32)), out, 32), source, dao).call());
        assertArrayEquals(small, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void failuresEndWithTheirCodeAndLeaveNoNewApk() throws Exception {
        byte[] patch = patch(oldApk, newApk, 32);
        File old = write("old.apk", oldApk);

        // A nonexistent old APK fails decoding with -4, and bytes that are not gzip fail with -37
        // when the patch stream is opened.
        assertFails(new File(tmp.getRoot(), "missing.apk"), patch, 32, -4, "failed to decode oldApk: java.io.FileNotFoundException");
        assertFails(old, "not a patch".getBytes(), 32, -37, "makeGzipIs falied:java.util.zip.ZipException");
        // an APK without the entries the patch copies from the old one
        assertFails(write("other.apk", zip("a.txt", text("a", 300))), patch, 32, -34,
                "mergeEntryFromOldApkV2 failed, innerErrorCode = -2 fileName = b.bin");
        // An old APK as large as all the free space fails the space check with -2; being sparse,
        // it uses almost no disk.
        assertFails(sparse("huge.apk", tmp.getRoot().getUsableSpace()), patch, 32, -2, "");
    }

    @Test
    public void pausedTaskResumesFromItsSavedEntry() throws Exception {
        // Eight random 6000-byte files, none of them in the old APK, make a type-1 patch large
        // enough to pause partway through.
        Object[] entries = new Object[16];
        for (int i = 0; i < 8; i++) {
            entries[2 * i] = "e" + i;
            entries[2 * i + 1] = random(i, 6000);
        }
        byte[] bigApk = zip(entries);
        File old = write("old.apk", oldApk);
        File patch = write("patch", patch(oldApk, bigApk, 32));
        File out = new File(tmp.getRoot(), "new.apk");
        PatchConfig config = config(old, patch, out, 32);
        // A one-element array lets the stream refer to the task built after it.
        PatchTask[] paused = new PatchTask[1];
        // pause once a third of the patch has been read
        config.patch = config.patchStream = new PatchInputStream(patch.getPath()) {
            long read;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                // length is inherited from PatchInputStream. Once more than a third of it has been
                // read the task is paused, and isPausedOrCanceled keeps pause() from being called
                // twice.
                if ((read += n) > length / 3 && !paused[0].isPausedOrCanceled()) {
                    paused[0].pause();
                }
                return n;
            }
        };
        paused[0] = new PatchTask(config, source, dao);

        // A pause ends call() with 4; the reports show status 2, then 3, then 4 with code 2, and
        // no output is written.
        assertEquals(4, paused[0].call());
        assertEquals("2 0 ", reports.get(0));
        assertTrue(reports.get(1).startsWith("3 "));
        assertTrue(reports.get(2).startsWith("4 2 "));
        assertFalse(out.exists());
        long saved = dao.queryTask(config).successEntryCount;
        // The saved count lies strictly between 0 and 8, so the pause happened partway through.
        assertTrue("saved " + saved, saved > 0 && saved < 8);

        // A new task on an equal config finds the saved row and resumes. It reports one entry
        // fewer than was saved, and its row is deleted after the rebuild.
        PatchTask resumed = new PatchTask(config(old, patch, out, 32), source, dao);
        assertEquals(7, resumed.call());
        assertArrayEquals(bigApk, Files.readAllBytes(out.toPath()));
        assertEquals(1, resumed.statRecord.resumed);
        assertEquals(saved - 1, resumed.statRecord.resumedEntryCount);
        assertEquals(null, dao.queryTask(config));
    }

    @Test
    public void entryOffsetsAreRunningSumsOfBlockLengths() throws Exception {
        // Lengths 3, 0, 5 give 3, 3, 8: each offset is the sum of the lengths up to and including
        // its block, so a zero-length block repeats the previous value.
        List<CompressBlockInfo> blocks = new ArrayList<>();
        for (int length : new int[]{3, 0, 5}) {
            CompressBlockInfo block = new CompressBlockInfo();
            block.length = length;
            blocks.add(block);
        }
        // Empty temporary files are enough to build the task, and call() is never run.
        PatchTask task = new PatchTask(config(tmp.newFile(), tmp.newFile(), tmp.newFile(), 64), source, dao);
        assertArrayEquals(new int[]{3, 3, 8}, task.computeEntryOffsets(blocks));
    }

    @Test
    public void freeSpaceMustExceedOneAndAHalfOrThreeTimesTheOldApkLessTempFiles() throws Exception {
        long free = tmp.getRoot().getUsableSpace();
        byte[] patch = patch(oldApk, newApk, 32);
        // half the free space: enough for algorithm 32 (which then fails reading the APK), not for 64
        File half = sparse("half.apk", free / 2);
        // With the old APK at free/2: algorithm 32 needs 1.5 × free/2 = 0.75 × free, which fits,
        // and then fails decoding with -4. Algorithm 64 needs 3 × free/2 = 1.5 × free, which does
        // not fit, so it fails with -2.
        assertFails(half, patch, 32, -4, "failed to decode oldApk");
        assertFails(half, patch, 64, -2, "");
        // the merging file left by an earlier run counts as space already had
        File full = sparse("full.apk", free);
        // With the old APK at free, 1.5 × free does not fit, so algorithm 32 fails with -2.
        assertFails(full, patch, 32, -2, "");
        sparse("out.apk.merging", free);
        // The .merging file of size free is deducted: 1.5 × free − free = 0.5 × free fits, so the
        // check passes and decoding fails with -4.
        assertFails(full, patch, 32, -4, "failed to decode oldApk");
    }

    @Test
    public void headerChecksAndUnknownMergeTypesFail() throws Exception {
        File old = write("old.apk", oldApk);
        byte[] patch = patch(oldApk, newApk, 32);
        // Byte 1 is the signature's low byte; zeroing it turns 0xF0F0 into 0xF000 = 61440, as the
        // message shows. Bytes 3 and 5 are the low bytes of the version and the algorithm.
        assertFails(old, withByte(patch, 1, 0), 32, -6, "patch file signature wrong, pfh.signature = 61440");
        assertFails(old, withByte(patch, 3, 4), 32, -7, "patch file version not support");
        assertFails(old, withByte(patch, 5, 0x10), 32, -8, "patchAlorithms not support: 16");
        // the first entry's merge type follows the 32-byte header and the 4-byte patch flag
        assertFails(old, withByte(patch, 36, 5), 32, -31, "Unsupport fileDataType: 5");
        // Type 3 is rejected under algorithm 32, just as the unknown type 5 is.
        assertFails(old, withByte(patch, 36, 3), 32, -31, "Unsupport fileDataType: 3");
    }

    private void assertFails(File old, byte[] patch, int algorithm, int code, String message) throws IOException {
        reports.clear();
        // Every failure writes to the same out.apk, so each call checks that this failure left
        // neither it nor its .merging file.
        File out = new File(tmp.getRoot(), "out.apk");
        PatchTask task = new PatchTask(config(old, write("bad.patch", patch), out, algorithm), source, dao);

        assertEquals(8, task.call());
        assertEquals(code, task.errorCode);
        assertTrue(task.errorMessage, task.errorMessage.startsWith(message));
        // The only reports are the start status 2 and status 8, which carry the same code and
        // message the task holds.
        assertEquals(Arrays.asList("2 0 ", "8 " + code + " " + task.errorMessage), reports);
        assertFalse(out.exists());
        assertFalse(new File(out + ".merging").exists());
    }

    private PatchConfig config(File old, File patch, File out, int algorithm) throws IOException {
        PatchConfig config = new PatchConfig();
        config.id = "test";
        config.oldApkPath = old.getPath();
        config.newApkPath = out.getPath();
        config.algorithm = algorithm;
        config.patch = config.patchStream = new PatchInputStream(patch.getPath());
        return config;
    }

    private File write(String name, byte[] data) throws IOException {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private File sparse(String name, long length) throws IOException {
        File file = new File(tmp.getRoot(), name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength makes the file that long without writing its bytes, so a file as large as
            // the free space can be created.
            raf.setLength(length);
        }
        return file;
    }

    private static byte[] withByte(byte[] patch, int index, int value) throws IOException {
        // A patch is one gzip stream, so changing a header byte means unzipping, editing and
        // gzipping again.
        byte[] body = new GZIPInputStream(new ByteArrayInputStream(patch)).readAllBytes();
        body[index] = (byte) value;
        return PatchFiles.gzip(body);
    }

    private static byte[] text(String name, int lines) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            // text(name, n) is a prefix of text(name, m) for n < m, so the differing line counts
            // in setUp give a.txt and c.txt different contents.
            sb.append(name).append(" line ").append(i * 7 % 13).append(' ').append(i).append('\n');
        }
        return sb.toString().getBytes();
    }

    private static byte[] random(int seed, int length) {
        byte[] data = new byte[length];
        // The same seed and length give the same bytes, which is why b.bin is identical in both
        // APKs.
        new Random(seed).nextBytes(data);
        return data;
    }
}
