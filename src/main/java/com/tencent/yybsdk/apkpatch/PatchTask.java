/*
 * Builds a new APK from an old APK and a gzip patch stream, as a Callable whose runPatch drives
 * one attempt from the free-space check to the final rename. runPatch first checks free space and
 * reloads saved progress from the progress store, or deletes leftover temp files. It then opens
 * the patch stream, reads and checks the header, and picks a path by the header algorithm.
 * Algorithm 32 copies entries one at a time from the patch or the old APK (runPatchV1). Algorithm
 * 64 rebuilds old data on a task executor, runs bspatch into a temp entry file, then writes the
 * entries (runPatchBsdiffV2). Each step reports failure through fail, which sets errorCode and
 * status 8, and returns false so its caller stops; pause only sets a volatile flag and closes
 * streams, and runPatch's finally block saves, deletes or keeps state by the flags and status.
 */
package com.tencent.yybsdk.apkpatch;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.yybsdk.apkpatch.bsdiff.BsdiffListener;
import com.tencent.yybsdk.apkpatch.bsdiff.BsdiffPatcher;
import com.tencent.yybsdk.apkpatch.concurrent.DataListener;
import com.tencent.yybsdk.apkpatch.concurrent.IoPool;
import com.tencent.yybsdk.apkpatch.concurrent.OldDataChunkTask;
import com.tencent.yybsdk.apkpatch.concurrent.TaskExecutor;
import com.tencent.yybsdk.apkpatch.io.RafStream;
import com.tencent.yybsdk.apkpatch.stat.CostRecord;
import com.tencent.yybsdk.apkpatch.stat.CostTracker;
import com.tencent.yybsdk.apkpatch.stat.StatManager;
import com.tencent.yybsdk.apkpatch.stat.StatRecord;
import com.tencent.yybsdk.apkpatch.stat.TaskDispatcher;
import com.tencent.yybsdk.apkpatch.task.PatchTaskDao;
import com.tencent.yybsdk.apkpatch.stream.InflateStream;
import com.tencent.yybsdk.apkpatch.util.FileOps;
import com.tencent.yybsdk.apkpatch.util.PatchLog;
import com.tencent.yybsdk.apkpatch.util.storage.Storage;
import com.tencent.yybsdk.apkpatch.zip.ApkEntryIndex;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Running call delegates to runPatch, which returns the final status. The mutable fields below
 * belong to that run and are shared with the listeners and dispatched tasks that receive this
 * instance.
 */
public class PatchTask implements Callable {

    /**
     * Stores PatchTaskInfo between runs so an interrupted run can resume. loadLastProgress queries
     * it and saveProgress writes it. A successful run deletes the record, and so do a cancel and a
     * failure.
     */
    private final PatchTaskDao progressStore;

    /**
     * input parameter
     */
    public final PatchConfig config;

    /**
     * callback
     */
    final PatchSource callback;

    /**
     * runtime field
     */
    final PatchTaskInfo progress;

    /**
     * temp paths
     */
    final TempPaths tempPaths;

    /**
     * Set only by markSucceeded; once true, setPatchingTaskCount stops writing counts into
     * statRecord.
     */
    private boolean succeeded = false;

    /**
     * Read by isPausedOrCanceled and by runPatch's finally block, where it drops saved progress
     * and all temp files and sets errorCode 1 and status 6. Volatile so a write from another
     * thread is seen by the patching loops.
     */
    private volatile boolean canceled;

    /**
     * Set by pause, which may run on another thread than runPatch; volatile so the loops polling
     * isPausedOrCanceled see it without a lock. A paused run saves progress in the finally block
     * instead of deleting it.
     */
    private volatile boolean paused;

    /**
     * 0 means no error. Negative values are failure codes set through fail, and runPatch's finally
     * block sets 1 on cancel and 2 on pause. Worker code that receives this instance may also set
     * it, which is why the join steps check it for nonzero.
     */
    volatile int errorCode;

    /**
     * Usually filled near the fail call of the failing step, and read by runPatch for the text "No
     * space", which turns the code into -59.
     */
    String errorMessage = "";

    /**
     * Per-run resources built by initPatchInfo: streams, header, readers, executor, pools and the
     * current entry. Null until step 3 of runPatch, so closeResources, pause and the finally block
     * check it before use.
     */
    PatchProgress patchInfo;

    final String tag;

    /**
     * Last step runPatch reached (0 to 4, and 6 inside runPatchV1), used only in error messages.
     */
    private int stage; // for log

    /**
     * Shared copy buffer for every merge loop. byteBuffer wraps the same array, so each loop reads
     * into buffer, then clears byteBuffer and sets its limit to the byte count before writing.
     * closeResources sets both to null.
     */
    private byte[] buffer = new byte[8196];

    private ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);

    /**
     * Obtained from StatManager by config.statKey in the constructor, filled in during the run and
     * handed back in reportStat.
     */
    public StatRecord statRecord = null;

    /**
     * Times phases by id pairs: 2 spans the whole run, and (2, 10001), (2, 10003), (2, 10004), (2,
     * 10005) and (2, 10006) are the inflate, bspatch, deflate, restore and temp-file phases that
     * reportStat reads back.
     */
    CostTracker costTracker = null;

    /**
     * Given to each OldDataChunkTask that reassembleOldData schedules.
     */
    DataListener listener = new DataChunkListener(this);

    /**
     * Passed to BsdiffPatcher.patch. At stage 2 runPatchBsdiffV2 also calls it directly with the
     * last block index when bspatch is skipped.
     */
    private BsdiffListener bsdiffListener = new BsdiffProgressListener(this);

    /**
     * Derives the log tag, a fresh PatchTaskInfo and the temp paths from config, then gets and
     * fills the stat record. config.patchStream must be non-null, since its path is read to build
     * progress before the check below.
     */
    public PatchTask(PatchConfig config, PatchSource callback, PatchTaskDao progressStore) {
        this.config = config;
        this.callback = callback;
        this.progressStore = progressStore;
        this.tag = "ApkPatchCallable ~ " + this.config.id;
        this.progress = new PatchTaskInfo(config.oldApkPath,
                config.patchStream.getPath(), config.newApkPath, config.algorithm);
        this.tempPaths = new TempPaths(config.oldApkPath, config.newApkPath);

        // Records with the same statKey come from StatManager, so this task fills whatever record
        // it returns.
        statRecord = StatManager.getInstance().obtain(config.statKey);
        statRecord.oldApkPath = config.oldApkPath;
        statRecord.newApkPath = config.newApkPath;
        if (config.patchStream != null) {
            statRecord.patchPath = config.patchStream.getPath();
            // Gives the patch stream a reference to this task's record, so both sides write into
            // one report.
            config.patchStream.statRecord = statRecord;
        }

        costTracker = new CostTracker();
    }

    /**
     * Copies phase timings from costTracker, then sizes, counts and the result into statRecord,
     * logs it and passes it to StatManager. A phase is copied only when its CostRecord exists, so
     * phases that never started leave their fields as they were. info may be null, which gives a
     * total entry count of 0 and an empty patchExtra.
     */
    void reportStat(PatchProgress info) {
        CostRecord totalCost = costTracker.get(2);
        if (totalCost != null) {
            statRecord.patchStartTime = totalCost.getStartTime();
            statRecord.patchEndTime = totalCost.getEndTime();
        }
        CostRecord createTempFileCost = costTracker.get(2, 10006);
        if (createTempFileCost != null) {
            statRecord.createTempFileCost = createTempFileCost.getCost();
        }
        CostRecord inflateCost = costTracker.get(2, 10001);
        if (inflateCost != null) {
            statRecord.inflateCost = inflateCost.getCost();
            statRecord.inflateStartTime = inflateCost.getStartTime();
        }
        CostRecord bspatchCost = costTracker.get(2, 10003);
        if (bspatchCost != null) {
            statRecord.bspatchCost = bspatchCost.getCost();
        }
        CostRecord deflateCost = costTracker.get(2, 10004);
        if (deflateCost != null) {
            statRecord.deflateStartTime = deflateCost.getStartTime();
            statRecord.deflateCost = deflateCost.getCost();
        }
        CostRecord restoreApkCost = costTracker.get(2, 10005);
        if (restoreApkCost != null) {
            statRecord.restoreApkCost = restoreApkCost.getCost();
        }
        // Keeps a finish time set earlier and falls back to the patch end time only while the
        // field is 0 or less.
        if (statRecord.finishTime <= 0L) {
            statRecord.finishTime = statRecord.patchEndTime;
        }
        if (statRecord.patchDataLength <= 0L) {
            // Defaults to the bytes after the stream offset; a length of 5000 with offset 200
            // gives 4800.
            statRecord.patchDataLength = config.patchStream.length - config.patchStream.offset;
        }
        // Reported as successEntryCount minus one, the same offset loadLastProgress uses for
        // resumedEntryCount; a stored count of 11 reports 10.
        statRecord.mergedEntryCount = progress.successEntryCount - 1L;
        // The header's entry count is used only when both info and its header exist.
        statRecord.totalEntryCount = info != null && info.header != null ? info.header.entryCount : 0L;
        try {
            if (info != null && info.header != null && info.header.extra != null) {
                statRecord.patchExtra = new String(info.header.extra, "UTF-8");
            } else {
                statRecord.patchExtra = "";
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        statRecord.oldApkSize = new File(config.oldApkPath).length();
        // A mismatch between the recorded size and the file on disk is only logged; the recorded
        // value is replaced only when it is 0 or less.
        if (statRecord.patchSize != new File(config.patchStream.getPath()).length()) {
            PatchLog.error(tag, "mPatchSize: " + statRecord.patchSize + " " + new File(config.patchStream.getPath()).length());
        }
        if (statRecord.patchSize <= 0L) {
            statRecord.patchSize = new File(config.patchStream.getPath()).length();
        }
        if (statRecord.newApkSize <= 0L) {
            statRecord.newApkSize = new File(config.newApkPath).length();
        }
        statRecord.errorCode = errorCode;
        // Negative error codes map to result code 3. Zero and positive codes, such as 1 for cancel
        // and 2 for pause, pass through unchanged.
        statRecord.resultCode = errorCode < 0 ? 3 : errorCode;
        statRecord.errorMessage = errorMessage != null ? errorMessage : "";
        PatchLog.info(tag, statRecord.toString());
        StatManager.getInstance().report(statRecord);
    }

    /**
     * Passes status, code and message to the callback. runPatch calls it when entering status 2,
     * and pause calls it when entering status 3.
     */
    public void reportStatus() {
        callback.onStatusChanged(this.config, this.progress.status, this.errorCode, this.errorMessage);
    }

    /**
     * progress.status is what runPatch returns and what its finally block branches on.
     */
    public void setStatus(int status) {
        this.progress.status = status;
    }

    /**
     * Requires free space on the new APK's volume above a multiple of the old APK size, minus what
     * existing temp files already take up. Algorithm 32 needs 1.5 times the old size minus the
     * merging APK. Algorithm 64 needs 3 times the old size minus the merging APK and both entry
     * files. For example, a 100 MB old APK under algorithm 64 with no temp files needs more than
     * 300 MB; with a 40 MB merging file left it needs more than 260 MB. Other algorithm values
     * pass without a check.
     */
    private boolean isEnoughFreeSpace() {
        long oldApkSize = new File(this.config.oldApkPath).length();
        if (config.algorithm == 32) {
            long tempMergingApkSize = new File(tempPaths.getMergingApkPath()).length();
            if (!(Storage.freeSpace(this.config.newApkPath) > oldApkSize * 1.5f - tempMergingApkSize)) {
                return false;
            }
        } else if (config.algorithm == 64) {
            long tempMergingApkSize = new File(tempPaths.getMergingApkPath()).length();
            long oldEntryFileSize = new File(tempPaths.getOldEntryPath()).length();
            long newEntryFileSize = new File(tempPaths.getNewEntryPath()).length();
            if (!(Storage.freeSpace(this.config.newApkPath) > oldApkSize * 3.0f - tempMergingApkSize - oldEntryFileSize
                    - newEntryFileSize)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds patchInfo in a fixed order, because the entry reader consumes the stream
     * sequentially: gzip stream and reader, header, patch flag, per-algorithm resources, then the
     * output stream on the merging file. Each failure sets its own code through fail and returns
     * false, leaving a partial patchInfo for closeResources. initialized is set only after every
     * step succeeds, and checkFilesExist depends on that flag.
     */
    private boolean initPatchInfo() {
        patchInfo = new PatchProgress();
        // make gzip input stream from patch package file
        if (config.algorithm == 32 || config.algorithm == 64) {
            try {
                // The gzip stream reads the raw patch stream through an 8192-byte buffer.
                // InflateStream wraps it, and later steps skip over it and bspatch reads from it.
                patchInfo.inflateStream = new InflateStream(new GZIPInputStream(config.patchStream, 8192));
                patchInfo.entryReader = new EntryReader(patchInfo.inflateStream);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "makeGzipIs falied:" + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                fail(-37);
                return false;
            }
        }

        // read patch file header, indicate which algorithm been used
        try {
            patchInfo.header = patchInfo.entryReader.readHeader();
            // From here on the header's algorithm, not config.algorithm, decides what is read next
            // and which merge path runs.
            statRecord.algorithm = patchInfo.header.algorithm;
            statRecord.blockCount = patchInfo.header.blockCount;
            statRecord.oldEntryLength = patchInfo.header.oldEntrySize;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            errorMessage = "getPatchFileHeader() falied:" + e.getClass().getName() + " " + PatchLog.stackTrace(e);
            fail(-5);
            return false;
        }

        if (statRecord.algorithm == 32 || statRecord.algorithm == 64) {
            try {
                // Read only for header algorithm 32 or 64, immediately after the header, since the
                // next bytes in the stream belong to it.
                patchInfo.patchFlag = patchInfo.entryReader.readPatchFlag();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "getPatchFlag() falied:" + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                fail(-33);
                return false;
            }
        }

        // initialize patchInfo
        if (patchInfo.header.algorithm == 32) {
            try {
                patchInfo.oldApk = new ApkEntryIndex(this.config.oldApkPath);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "failed to decode oldApk: " + e.getClass().getName()
                        + " " + PatchLog.stackTrace(e);
                // An error message naming base.apk together with "open failed" is reported as -40;
                // any other failure to index the old APK gives -4.
                if (e.getMessage() != null && e.getMessage().contains("base.apk") && e.getMessage().contains("open failed")) {
                    fail(-40);
                } else {
                    fail(-4);
                }
                return false;
            }
        }

        if (patchInfo.header.algorithm == 64) {

            try {
                // Preallocates the merging APK to the header's new APK size. The old entry file is
                // created only below bsdiff stage 1, since from stage 1 on the reassembled old
                // data from an earlier run is reused.
                costTracker.begin(2, 10006);
                FileOps.createFile(tempPaths.getMergingApkPath(), patchInfo.header.newApkSize);
                if (this.progress.bsdiffStage < 1) {
                    FileOps.createFile(tempPaths.getOldEntryPath(), patchInfo.header.oldEntrySize);
                }
            } catch (IOException e) {
                fail(-55);
                errorMessage = "failed to create temp file: " + e.getClass().getName()
                        + " " + PatchLog.stackTrace(e);
                return false;
            }
            // The temp-file timer is closed only on success; a failure returns with it still open.
            costTracker.end(2, 10006);

            try {
                // IoPool works on the temp files named by tempPaths. A FileNotFoundException
                // naming base.apk maps to -40; any other failure gives -56.
                patchInfo.ioPool = new IoPool(tempPaths);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                if (e instanceof FileNotFoundException && e.getMessage().contains("base.apk")) {
                    fail(-40);
                } else {
                    errorMessage = "failed to new IOPool: " + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                    fail(-56);
                }
                return false;
            }
        }
        try {
            // Opened for both algorithms; for algorithm 64 this is the file just preallocated, so
            // writes land inside the reserved length.
            patchInfo.outputStream = new ApkOutputStream(tempPaths.getMergingApkPath());
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            errorMessage = "new ApkOutputStream(mergingApkPath) falied, mergingApkPath = " + tempPaths.getMergingApkPath();
            fail(-3);
            return false;
        }

        patchInfo.initialized = true;

        return true;
    }

    /**
     * Closes each resource patchInfo may hold, each in its own try so one failing close does not
     * stop the rest. Each field is set to null so a repeated call skips it. The executor is shut
     * down only if pause has not already done it.
     */
    private void closeResources() {
        if (this.patchInfo == null) {
            return;
        }

        if (this.patchInfo.outputStream != null) {
            try {
                this.patchInfo.outputStream.close();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            this.patchInfo.outputStream = null;
        }

        if (this.patchInfo.entryReader != null) {
            try {
                this.patchInfo.entryReader.close();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            this.patchInfo.entryReader = null;
        }

        if (this.patchInfo.oldApk != null) {
            try {
                this.patchInfo.oldApk.release();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            this.patchInfo.oldApk = null;
        }

        if (this.patchInfo.oldApkStream != null) {
            try {
                this.patchInfo.oldApkStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            this.patchInfo.oldApkStream = null;
        }

        if (this.patchInfo.taskExecutor != null && !this.patchInfo.taskExecutor.isShutdown()) {
            this.patchInfo.taskExecutor.shutdown();
        }


        if (this.patchInfo.ioPool != null) {
            this.patchInfo.ioPool.release();
        }

        // closeResources is the last step of runPatch's finally block, so no merge step uses these
        // arrays after this.
        buffer = null;
        byteBuffer = null;
    }

    /**
     * Checks the header in order: signature, then version (at most 3), then algorithm, where any
     * value with bit 0x20 or 0x40 set passes. For example, 96 passes and 16 fails with -8. Only
     * the first failing check is reported.
     */
    private boolean checkPatchHeader() {
        if (patchInfo.header.signature != 61680) {
            errorMessage = "patch file signature wrong, pfh.signature = "
                    + patchInfo.header.signature + " HEADSIGNATURE: 61680";
            fail(-6);
        } else if (patchInfo.header.versionCode > 3) {
            errorMessage = "patch file version not support, pfh.versionCode = "
                    + patchInfo.header.versionCode;
            fail(-7);
        } else if ((patchInfo.header.algorithm & 0x60) == 0) {
            errorMessage = "patchAlorithms not support: " + patchInfo.header.algorithm;
            fail(-8);
        } else {
            PatchLog.debug(tag, "patchAlorithms: " + patchInfo.header.algorithm);
            return true;
        }

        return false;
    }

    /**
     * Used on runPatch's failure path to turn a missing file into code -39. The merging APK is
     * checked only when patchInfo was fully initialized, and the patch file is always checked. A
     * file counts as missing when it does not exist and its length is 0 or less. The message for a
     * missing patch records length, stage, flags and the previous message.
     */
    private boolean checkFilesExist() {
        File newApkFile = new File(tempPaths.getMergingApkPath());
        if (patchInfo != null && patchInfo.initialized && !newApkFile.exists() && newApkFile.length() <= 0) {
            errorMessage = "newApkFile.exists(): " + newApkFile.exists()
                    + " length: " + newApkFile.length() + " " + tempPaths.getMergingApkPath();
            return false;
        }

        File patchFile = new File(this.config.patchStream.getPath());
        if (!patchFile.exists() && patchFile.length() <= 0) {
            errorMessage = "patch not exists:" + this.config.patchStream.length + "," + stage + "," + canceled + "," + paused + "," + errorMessage;
            return false;
        }
        return true;
    }

    /**
     * Deletes the stored record for this config so a later run finds no history.
     */
    private void clearProgress() {
        progressStore.deleteTask(this.config);
    }

    /**
     * Copies saved progress into progress only when the temp files it depends on are still
     * present. Otherwise it deletes all temp files and returns false, and runPatch then also
     * deletes the stored record. The labeled block lets each failed check jump to that cleanup
     * with break load.
     */
    private boolean loadLastProgress() {

        boolean canUseHistory = false;

        PatchTaskInfo patchTaskInfoInDB = progressStore.queryTask(this.config);

        load:
        {
            if (patchTaskInfoInDB == null) {
                PatchLog.debug(tag, "no last patch progress info");
                break load;
            }

            // Algorithm 32 resumes only with a nonzero entry count, a non-empty old APK, and a
            // merging file at least as long as the saved position. For example, a saved position
            // of 2,000,000 with a 1,500,000-byte merging file is rejected, since bytes before the
            // resume point are missing.
            if (patchTaskInfoInDB.algorithm == 32) {
                if (patchTaskInfoInDB.successEntryCount > 0) {
                    File newApkFile = new File(tempPaths.getMergingApkPath());
                    File oldApkFile = new File(this.config.oldApkPath);
                    if (oldApkFile.exists() && oldApkFile.length() > 0 && newApkFile.exists() && newApkFile.length() >= patchTaskInfoInDB.successFilePosition) {
                        progress.successEntryCount = patchTaskInfoInDB.successEntryCount;
                        progress.successFilePosition = patchTaskInfoInDB.successFilePosition;
                        progress.status = patchTaskInfoInDB.status;
                        statRecord.resumedEntryCount = progress.successEntryCount - 1;
                        PatchLog.debug(tag, "loadLastPatchProgress success");
                        canUseHistory = true;
                    } else {
                        PatchLog.warn(tag, "last newApkFile.exists:" + newApkFile.exists() + " length:" + newApkFile.length() + " oldApkFile.exists:" + oldApkFile.exists() + " length:" + oldApkFile.length());
                    }
                }
            } else if (patchTaskInfoInDB.algorithm == 64) {

                // For algorithm 64 the stage names the file holding the latest output. Stages 0
                // and 1 need the old entry file, and stage 1 keeps the bspatch positions only if
                // the new entry file exists. Stage 2 needs the new entry file, and stage 3 needs
                // the merging APK.
                if (patchTaskInfoInDB.bsdiffStage == 0) {
                    File oldEntryFile = new File(tempPaths.getOldEntryPath());
                    if (!oldEntryFile.exists()) {
                        PatchLog.debug(tag, "load progress info failed,oldEntryFile is not existed");
                        break load;
                    }
                    // Stage 0 copies only the assembled block count, so reassembleOldData
                    // reschedules just the blocks after it.
                    progress.assembledBlockCount = patchTaskInfoInDB.assembledBlockCount;
                } else if (patchTaskInfoInDB.bsdiffStage == 1) {
                    File oldEntryFile = new File(tempPaths.getOldEntryPath());
                    if (!oldEntryFile.exists()) {
                        PatchLog.debug(tag, "load progress info failed,oldEntryFile is not existed");
                        break load;
                    }
                    progress.bsdiffStage = patchTaskInfoInDB.bsdiffStage;
                    File newEntryFile = new File(tempPaths.getNewEntryPath());
                    if (newEntryFile.exists()) {
                        progress.bspatchOldPosition = patchTaskInfoInDB.bspatchOldPosition;
                        progress.bspatchNewPosition = patchTaskInfoInDB.bspatchNewPosition;
                        progress.bspatchControlIndex = patchTaskInfoInDB.bspatchControlIndex;
                        progress.deflateProgress = patchTaskInfoInDB.deflateProgress;
                    }
                } else if (patchTaskInfoInDB.bsdiffStage == 2) {
                    File newEntryFile = new File(tempPaths.getNewEntryPath());
                    if (!newEntryFile.exists()) {
                        PatchLog.debug(tag, "load progress info failed,newEntryFile is not existed");
                        break load;
                    }
                    progress.bsdiffStage = patchTaskInfoInDB.bsdiffStage;
                    File mergingApkFile = new File(tempPaths.getMergingApkPath());
                    if (mergingApkFile.exists()) {
                        progress.deflateProgress = patchTaskInfoInDB.deflateProgress;
                    }
                } else if (patchTaskInfoInDB.bsdiffStage == 3) {
                    File mergingApkFile = new File(tempPaths.getMergingApkPath());
                    if (!mergingApkFile.exists()) {
                        PatchLog.debug(tag, "load progress info failed,newApkMergingFile is not existed");
                        break load;
                    }
                    progress.bsdiffStage = patchTaskInfoInDB.bsdiffStage;
                }
                PatchLog.debug(tag, "loadLastPatchProgress success,taskInfo:" + progress);
                canUseHistory = true;
            }
        }
        // Records with other algorithm values also end up here and get their temp files removed.
        if (!canUseHistory) {
            deleteTempFiles();
        } else {
            statRecord.resumed = 1;
        }

        return canUseHistory;
    }

    /**
     * Synchronized together with saveCurrentPosition so that a save never sees a half-updated
     * position or count. The output is synced before the store gets the record, so a saved
     * position never runs ahead of the data on disk.
     */
    final synchronized boolean saveProgress() {
        try {
            if (patchInfo != null && patchInfo.outputStream != null) {
                patchInfo.outputStream.sync();
            }
            // Saving requires an open output stream; once finishMerge has set it to null, nothing
            // is stored and the method returns false.
            if (progressStore != null && progress != null && patchInfo != null && patchInfo.outputStream != null
                    && progressStore.saveTask(this.progress)) {
                if (progress.algorithm == 32) {
                    PatchLog.debug(tag, "savePatchProgress success, algorithm="
                            + progress.algorithm + " successEntryCount:" + progress.successEntryCount
                            + " successFilePosition:" + progress.successFilePosition);
                }
                return true;
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            errorMessage = "savePatchProgress failed" + e.getClass().getName() + ": " + PatchLog.stackTrace(e);
            // A failed save ends the run as failed with -57, even in the middle of a merge,
            // because fail sets status 8.
            fail(-57);
        }
        return false;
    }

    /**
     * Records the code and sets status 8. The debug log is skipped while paused or canceled, since
     * pause closes the patch stream and old APK, and reads failing as a result are not worth
     * logging.
     */
    private void fail(int code) {
        if (!isPausedOrCanceled()) {
            PatchLog.debug(this.tag, "patchFailed errCode = " + code + " errMsg = " + this.errorMessage);
        }
        this.errorCode = code;

        this.setStatus(8);
    }

    /**
     * Sets status 8 but keeps the errorCode already set, which callers have just seen to be
     * nonzero after joining the executor.
     */
    final void reportFinish() {
        if (!isPausedOrCanceled()) {
            PatchLog.debug(this.tag, "patchFailed errCode = " + this.errorCode + " errMsg = " + this.errorMessage);
        }
        this.setStatus(8);
    }

    /**
     * Runs algorithm 64 in the order the stream holds its sections: bsdiff block records, old data
     * reassembly on the executor, compress records, a length-prefixed bspatch section, each entry,
     * then the central directory. progress.bsdiffStage lets a resumed run skip reassembly at stage
     * 1 or more, bspatch at 2 or more, and the bspatch data at stage 3. A pause or cancel returns
     * true at some checkpoints and false at others; runPatch ignores the result and settles the
     * outcome from the flags and status.
     */
    private boolean runPatchBsdiffV2() {
        PatchLog.debug(tag, "begin to patchMergeBsdiffV2()");

        // init bsdiff data
        try {
            this.patchInfo.bsdiffRecords = this.patchInfo.entryReader.readBsdiffRecords();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            errorCode = -41;
            errorMessage = "get bsdiffRecord error" + e.getClass().getName() + " " + PatchLog.stackTrace(e);
            fail(errorCode);
            return false;
        }

        // One executor sized by the block count serves both the reassembly tasks and the later
        // per-block work counted through setTaskCount.
        patchInfo.taskExecutor = new TaskExecutor(patchInfo.header.blockCount);

        // inflate bsdiff data from inflate stream and assemble old block info to memory
        costTracker.begin(2, 10001);
        PatchLog.debug("cost analysis", "inflate begin,time = " +
                costTracker.get(2, 10001).getStartTime());
        // reassembleOldData only schedules tasks, so the inflate timer runs on until the join
        // below.
        if (reassembleOldData()) {

            try {
                // Compress records come after the block data in the stream and must be read before
                // the diff length.
                this.patchInfo.compressRecords = this.patchInfo.entryReader.readCompressRecords();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                errorCode = -53;
                errorMessage = "get compressRecord error" + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                fail(errorCode);
                return false;
            }

            // wait for all inflate tasks
            try {
                if (this.patchInfo.taskExecutor != null) {
                    // waitMode "0" limits the wait to 300 seconds and fails with -58 on timeout;
                    // any other value waits with no limit.
                    if (statRecord.waitMode.equals("0")) {
                        if (!this.patchInfo.taskExecutor.join(300, TimeUnit.SECONDS)) {
                            fail(-58);
                            return false;
                        }
                    } else {
                        this.patchInfo.taskExecutor.join();
                    }

                    if (isPausedOrCanceled()) {
                        return true;
                    }

                    // A nonzero errorCode here was set while the tasks ran; reportFinish keeps
                    // that code.
                    if (errorCode != 0) {
                        reportFinish();
                        return false;
                    }

                    // Block records are not read after reassembly, so the list is cleared.
                    this.patchInfo.bsdiffRecords.clear();

                    this.patchInfo.ioPool.onAssembleFinished();
                }
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "wait for inflateTaskExecutor error" + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                fail(-54);
                return false;
            }
            // leave inflate
            costTracker.end(2, 10001);
            PatchLog.debug("cost analysis", "inflate done,cost = " +
                    costTracker.get(2, 10001).getCost());

            int diffLen;
            try {
                // The diff length is read even when bspatch is skipped, so stages 2 and 3 can skip
                // exactly that many bytes of the stream. A negative length fails with -1.
                diffLen = this.patchInfo.entryReader.readInt();
                if (diffLen < 0) {
                    errorMessage = "diffFileLen < 0";
                    fail(-1);
                    return false;
                }
                statRecord.diffFileLength = diffLen;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "read diffFileLen error";
                fail(-1);
                return false;
            }

            // timer begin for patch
            costTracker.begin(2, 10003);
            // stage below 2 runs bspatch, later stages skip it
            if (this.progress.bsdiffStage < 2) {
                this.patchInfo.taskExecutor.setTaskCount(patchInfo.header.blockCount);

                try {
                    this.patchInfo.bsPatcher = new BsdiffPatcher();
                    // Bspatch reads the old entry file built by reassembly and writes the new
                    // entry file, taking diff data from inflateStream. It gets the end offset of
                    // each compressed block from computeEntryOffsets, and progress lets it
                    // continue from saved bspatch positions.
                    this.patchInfo.bsPatcher.patch(tempPaths.getOldEntryPath(), tempPaths.getNewEntryPath(), this.patchInfo.inflateStream,
                            computeEntryOffsets(this.patchInfo.compressRecords), bsdiffListener, this.progress);

                    if (isPausedOrCanceled()) {
                        return true;
                    }
                } catch (Exception e) {
                    // An exception while paused or canceled comes from pause stopping the patcher
                    // or closing streams, so it is not recorded as -47.
                    if (isPausedOrCanceled()) {
                        PatchLog.debug(tag, "bspatch exit because of pause");
                        return false;
                    } else {
                        ThrowableExtension.printStackTrace(e);
                        errorMessage = "BspatchError:" + e.getClass().getName() + " " + PatchLog.stackTrace(e);

                        fail(-47);
                        return false;
                    }
                }
            } else if (this.progress.bsdiffStage == 2) {
                try {
                    this.patchInfo.taskExecutor.setTaskCount(this.patchInfo.header.blockCount);
                    // Stage 2: the new entry file already exists, so the diff bytes are skipped
                    // and the listener is told that the last block (blockCount - 1) is done.
                    this.patchInfo.inflateStream.skip(diffLen);
                    this.bsdiffListener.onBlockDone(this.patchInfo.header.blockCount - 1);
                    PatchLog.debug(tag, "bspatch has been done,skip it");
                } catch (IOException e) {
                    errorMessage = "skip bspatch error";
                    fail(-1);
                    ThrowableExtension.printStackTrace(e);
                    return false;
                }

            } else if (this.progress.bsdiffStage == 3) {
                try {
                    PatchLog.debug(tag, "bspatch has been done,skip it");
                    // Stage 3 skips the diff bytes without notifying the listener.
                    this.patchInfo.inflateStream.skip(diffLen);
                    PatchLog.debug(tag, "deflate has been done,skip it");
                } catch (IOException e) {
                    errorMessage = "skip deflate error";
                    fail(-1);
                    ThrowableExtension.printStackTrace(e);
                    return false;
                }
            }
            // The listener or bspatch may have set errorCode; entries are not restored after an
            // error.
            if (errorCode != 0) {
                return false;
            }

            try {
                // Random-access stream on the old APK, used by merge type 2 to copy entries by
                // offset. An "open failed" message naming base.apk gives -40; other failures give
                // -45.
                this.patchInfo.oldApkStream = new RafStream(this.config.oldApkPath);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "new oldApk RafStream failed " + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                if (e.getMessage() != null && e.getMessage().contains("base.apk") && e.getMessage().contains("open failed")) {
                    errorCode = -40;
                } else {
                    errorCode = -45;
                }
                fail(errorCode);
                return false;
            }

            costTracker.begin(2, 10005);
            // restore apk entry by entry
            for (int i = 0; i < this.patchInfo.header.entryCount; i++) {
                if (isPausedOrCanceled()) {
                    return false;
                }

                try {
                    this.patchInfo.entry64 = this.patchInfo.entryReader.nextEntry64();
                } catch (Exception e) {
                    errorMessage = "getNextEntry64() failed " + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                    fail(-15);
                    ThrowableExtension.printStackTrace(e);
                    return false;
                }
                String entryFileName = "";
                try {
                    entryFileName = new String(this.patchInfo.entry64.localHeader.fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                    errorMessage = "UnsupportedEncodingException when get entryFileName";
                    fail(-1);
                    return false;
                }

                // Merge type picks the data source: 0 writes the header only, 1 copies data from
                // the patch stream, 2 copies bytes from the old APK, 3 skips the data region in
                // the output. Any other value fails with -31.
                switch (this.patchInfo.entry64.mergeType) {
                    case 0: {
                        if (!mergeDirEntry(entryFileName)) {
                            return false;
                        }
                        break;
                    }
                    case 1: {
                        if (!mergeEntryFromPatchData(entryFileName)) {
                            return false;
                        }
                        break;
                    }
                    case 2: {
                        if (!mergeEntryFromOldApkV64(entryFileName)) {
                            return false;
                        }
                        break;
                    }
                    case 3: {
                        if (!mergeEntryFromPatch(entryFileName)) {
                            return false;
                        }
                        break;
                    }
                    default: {
                        errorMessage = "Unsupport fileDataType: " + this.patchInfo.entry64.mergeType
                                + ",entryFileName=" + entryFileName;
                        fail(-31);
                        return false;
                    }
                }
            }

            // Copies the rest of the stream, the central directory and end record, after the last
            // entry.
            if (mergeCdfhAndEocd64()) {
                costTracker.end(2, 10005);
                PatchLog.debug(tag, "finish to write new apk except deflated file , cost:" +
                        costTracker.get(2, 10005).getCost());
            } else {
                return false;
            }

            try {
                if (this.patchInfo.taskExecutor != null) {
                    // A second wait, limited to 500 seconds in wait mode "0", lets executor tasks
                    // finish before onMergeFinished and the rename in finishMerge.
                    if (statRecord.waitMode.equals("0")) {
                        if (!this.patchInfo.taskExecutor.join(500, TimeUnit.SECONDS)) {
                            fail(-58);
                            return false;
                        }
                    } else {
                        this.patchInfo.taskExecutor.join();
                    }

                }

                if (isPausedOrCanceled()) {
                    return false;
                }
                if (errorCode != 0) {
                    reportFinish();
                    return false;
                }

                this.patchInfo.ioPool.onMergeFinished();
            } catch (InterruptedException e) {
                errorMessage = "deflateTaskExecutor.join() error:" + e.getClass().getName()
                        + " " + PatchLog.stackTrace(e);
                fail(-1);
                ThrowableExtension.printStackTrace(e);
                return false;
            }

            // Temp entry files are deleted only after the merging file has been moved to the new
            // APK path.
            if (finishMerge()) {
                markSucceeded();

                PatchLog.info(tag, "patch succeed");

                deleteTempFiles();
                return true;
            }
        }

        return false;
    }

    /**
     * Status 7 is the one outcome for which runPatch's finally block only deletes the stored
     * record. errorCode is reset to 0 even if it was set earlier.
     */
    private void markSucceeded() {
        this.succeeded = true;
        this.errorCode = 0;

        this.setStatus(7);
    }

    /**
     * Called when history is unusable, after success, on cancel and on failure. A pause does not
     * call it, so a paused run keeps these files for resuming.
     */
    private void deleteTempFiles() {
        // tempOldEntryFile
        FileOps.delete(tempPaths.getOldEntryPath());

        // tempNewEntryFile
        FileOps.delete(tempPaths.getNewEntryPath());

        // mergingApkFile
        FileOps.delete(tempPaths.getMergingApkPath());
    }

    /**
     * errCode tracks the current step, so an IOException reports -21 if sync failed and -22 if
     * close or the rename threw. The rename is tried 4 times in a row with no delay, and if all
     * fail the run fails with -23.
     */
    private boolean finishMerge() {
        int errCode = -1;
        try {
            errCode = -21;
            this.patchInfo.outputStream.sync();

            errCode = -22;
            this.patchInfo.outputStream.close();
            // Set to null so closeResources does not close the stream again and saveProgress
            // stores nothing after this.
            this.patchInfo.outputStream = null;

            int repeat = 0;
            while (repeat < 4) {
                if (FileOps.moveTo(this.tempPaths.getMergingApkPath(), config.newApkPath)) {
                    return true;
                }
                if (repeat == 3) {
                    break;
                }
                repeat++;
            }
            errorMessage = "finishMerge - rename failed";
            fail(-23);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            errorMessage = "finishMerge falied," + e.getClass().getName() + " " + PatchLog.stackTrace(e);
            fail(errCode);
            return false;
        }
        return false;
    }

    /**
     * Copies whatever remains in the entry reader to the output, in reads of up to 8196 bytes,
     * until read returns 0 or less. runPatchV1 uses it for the bytes after the last entry. Any
     * exception is recorded as -36, even while paused.
     */
    private boolean mergeCdfhAndEocdNew() {
        try {
            int needLen;
            while (true) {
                needLen = patchInfo.entryReader.read(buffer);
                if (needLen <= 0) {
                    break;
                }
                byteBuffer.clear();
                byteBuffer.limit(needLen);
                patchInfo.outputStream.write(byteBuffer);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            errorMessage = "mergeCdfhAndEocdNew falied," + e.getClass().getName() + " " + PatchLog.stackTrace(e);
            fail(-36);
            return false;
        }

        return true;
    }

    /**
     * Same copy as mergeCdfhAndEocdNew, but a failure while paused or canceled is not recorded,
     * since pause closes the stream being read.
     */
    private boolean mergeCdfhAndEocd64() {
        try {
            int needLen;
            while (true) {
                needLen = patchInfo.entryReader.read(buffer);
                if (needLen <= 0) {
                    break;
                }
                byteBuffer.clear();
                byteBuffer.limit(needLen);
                patchInfo.outputStream.write(byteBuffer);
            }
        } catch (Exception e) {
            if (!isPausedOrCanceled()) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "mergeCdfhAndEocd64 falied," + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                fail(-36);
            }
            return false;
        }

        return true;
    }

    /**
     * Schedules one OldDataChunkTask per block to copy old data into the old entry file at
     * consecutive offsets. Blocks done by an earlier run go through skipTask instead, so the
     * executor's count still reaches blockCount. For example, lengths 100, 50 and 30 give local
     * offsets 0, 100 and 150; with assembledBlockCount 1 only the second and third blocks are
     * scheduled.
     */
    private boolean reassembleOldData() {
        try {

            if (this.progress.bsdiffStage >= 1) {
                // old data has already been assembled
                for (int i = 0; i < this.patchInfo.header.blockCount; i++) {
                    // Each block is still passed to skipTask so the executor's count reaches
                    // blockCount.
                    this.patchInfo.taskExecutor.skipTask();
                }
                PatchLog.debug(tag, "assembleOldData has been done,skip it");
                return true;
            }
            // the first old block starts at offset 0 of the temp entry file
            int blockLocalOffset = 0;
            for (int i = 0; i < this.patchInfo.header.blockCount; i++) {
                BlockInfo block = (BlockInfo) this.patchInfo.bsdiffRecords.get(i);
                if (i + 1 > this.progress.assembledBlockCount) {
                    OldDataChunkTask oldDataChunkTask = new OldDataChunkTask(block.sourceOffset,
                            blockLocalOffset, block.compressedLength, block.method, block.length);

                    oldDataChunkTask.setIoPool(this.patchInfo.ioPool);
                    oldDataChunkTask.setListener(listener);
                    this.patchInfo.taskExecutor.execute(oldDataChunkTask);
                } else {
                    this.patchInfo.taskExecutor.skipTask();
                }

                // The offset also grows for skipped blocks, so scheduled blocks land where they
                // would in a full run.
                blockLocalOffset += block.length;
            }
        } catch (Throwable e) {
            // A RejectedExecutionException is not recorded as a failure, because the executor
            // rejects tasks after pause() shuts it down.
            if (!(e instanceof RejectedExecutionException)) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "assemble old data failed:" + e.getClass().getName() + " " + PatchLog.stackTrace(e);
                fail(-42);
            }
            return false;
        }
        return true;
    }

    /**
     * Cumulative end offsets of the given blocks.
     *
     * @param blockList block records
     * @return end offset of each block
     */
    public int[] computeEntryOffsets(List blockList) {
        int[] offsets = new int[blockList.size()];

        int lastOffset = 0;
        for (int i = 0; i < blockList.size(); i++) {
            // Running sum of lengths; lengths 10, 20 and 5 give 10, 30 and 35, and an empty list
            // gives an empty array.
            lastOffset += ((CompressBlockInfo) blockList.get(i)).length;
            offsets[i] = lastOffset;
        }

        return offsets;
    }

    /**
     * Writes into statRecord only until the run succeeds, so later calls cannot change the
     * reported count.
     */
    public void setPatchingTaskCount(int count) {
        if (!succeeded) {
            statRecord.patchingTaskCount = count;
            PatchLog.debug(this.tag + "-PatchingTask", "setPatchingTaskCount:" + count);
        }
    }

    /**
     * Hands a ProgressSaveTask for this instance to TaskDispatcher; runPatchV1 calls saveProgress
     * directly right after this.
     */
    private void postProgressSave() {
        TaskDispatcher.getInstance().dispatch(new ProgressSaveTask(this));
    }

    /**
     * Writes the header and, when flag bit value 8 is set, the data descriptor; no data bytes are
     * written for merge type 0. Failures while paused or canceled are not recorded.
     */
    private boolean mergeDirEntry(String entryFileName) {
        try {
            this.patchInfo.outputStream.writeLocalHeader(this.patchInfo.entry64.localHeader);
            if ((this.patchInfo.entry64.localHeader.flags & 8) == 8) {
                this.patchInfo.outputStream.writeDataDescriptor(this.patchInfo.entry64.dataDescriptor);
            }
            return true;
        } catch (Exception e) {
            if (!isPausedOrCanceled()) {
                errorMessage = "mergeDirEntry failed, fileName = " + entryFileName
                        + " ," + PatchLog.stackTrace(e);
                fail(-27);
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;

    }

    /**
     * Writes an entry whose data is read from the patch stream.
     *
     * @param entryFileName entry name
     * @return true on success
     */
    private boolean mergeEntryFromPatchData(String entryFileName) {

        try {
            this.patchInfo.outputStream.writeLocalHeader(this.patchInfo.entry64.localHeader);
            int fileSize;
            // With flag bit value 8 set, the size is taken from the data descriptor, as the ZIP
            // format puts sizes there in that case.
            if ((this.patchInfo.entry64.localHeader.flags & 8) == 8) {
                fileSize = this.patchInfo.entry64.dataDescriptor.compressedSize;
            } else {
                fileSize = this.patchInfo.entry64.localHeader.compressedSize;
            }
            int writeLen = 0;
            // Copies exactly fileSize bytes in chunks of at most 8196; 20000 bytes takes reads of
            // 8196, 8196 and 3608 when each read is full.
            while (writeLen < fileSize) {
                int sLen = fileSize - writeLen > 8196 ? 8196
                        : fileSize - writeLen;
                int readLen = this.patchInfo.entryReader.read(buffer, 0, sLen);
                byteBuffer.clear();
                byteBuffer.limit(readLen);

                this.patchInfo.outputStream.write(byteBuffer);
                writeLen += readLen;
            }
            if ((this.patchInfo.entry64.localHeader.flags & 8) == 8) {
                this.patchInfo.outputStream.writeDataDescriptor(this.patchInfo.entry64.dataDescriptor);
            }
            return true;
        } catch (Exception e) {
            if (!isPausedOrCanceled()) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "mergeEntryFromPatch failed, innerErrorCode =  fileName = "
                        + entryFileName + " ," + PatchLog.stackTrace(e);
                fail(-28);
            }

        }
        return false;

    }

    /**
     * Writes the entry header and skips over data that is already in place.
     *
     * @param entryFileName entry name
     * @return true on success
     */
    private boolean mergeEntryFromPatch(String entryFileName) {

        try {
            this.patchInfo.outputStream.writeLocalHeader(this.patchInfo.entry64.localHeader);
            // Size is chosen from the descriptor or the header the same way as for merge type 1.
            int size = (this.patchInfo.entry64.localHeader.flags & 8) == 8 ? this.patchInfo.entry64.dataDescriptor.compressedSize
                    : this.patchInfo.entry64.localHeader.compressedSize;
            // Moves the output past the data region without writing, so bytes already at that spot
            // in the preallocated merging file stay as they are.
            this.patchInfo.outputStream.skipBytes(size);
            if ((this.patchInfo.entry64.localHeader.flags & 8) == 8) {
                this.patchInfo.outputStream.writeDataDescriptor(this.patchInfo.entry64.dataDescriptor);
            }
            return true;
        } catch (Exception e) {
            if (!isPausedOrCanceled()) {
                ThrowableExtension.printStackTrace(e);
                errorMessage = "mergeEntryFromPatch failed, innerErrorCode =  fileName = "
                        + entryFileName + " ," + PatchLog.stackTrace(e);
                fail(-44);
            }

        }
        return false;
    }

    /**
     * Copies the entry's stored bytes from the old APK. It seeks to oldApkOffset, sets a limit of
     * oldApkLength, and copies until read returns 0 or less, then writes the descriptor when flag
     * bit value 8 is set. A failure while paused or canceled is not recorded.
     */
    private boolean mergeEntryFromOldApkV64(String entryFileName) {
        try {
            this.patchInfo.outputStream.writeLocalHeader(this.patchInfo.entry64.localHeader);

            this.patchInfo.oldApkStream.seek(this.patchInfo.entry64.oldApkOffset);
            this.patchInfo.oldApkStream.setLimit(this.patchInfo.entry64.oldApkLength);
            int len;
            while ((len = this.patchInfo.oldApkStream.read(buffer)) > 0) {

                byteBuffer.clear();
                byteBuffer.limit(len);
                this.patchInfo.outputStream.write(byteBuffer);
            }
            if ((this.patchInfo.entry64.localHeader.flags & 8) == 8) {
                this.patchInfo.outputStream.writeDataDescriptor(this.patchInfo.entry64.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            if (!isPausedOrCanceled()) {
                fail(-34);
                errorMessage = "mergeEntryFromOldApkV64 failed, innerErrorCode = fileName = "
                        + entryFileName + " ," + PatchLog.stackTrace(e);
            }
            return false;
        }

    }

    /**
     * Captures the output position and entry index together under the lock that saveProgress also
     * holds, so a save always sees a matching pair.
     */
    private synchronized void saveCurrentPosition() {
        progress.successFilePosition = this.patchInfo.outputStream.getPosition();
        progress.successEntryCount = this.patchInfo.entryReader.getEntryIndex();
    }

    /**
     * Used while resuming algorithm 32 for an entry merged in an earlier run. It reads past that
     * entry's data in the patch stream for merge types 1, 3 and 4, without writing anything. When
     * the index reaches the saved count, it seeks the output to the saved position so new writes
     * continue there. failCode becomes -26 once the seek step is reached; earlier failures give
     * -24.
     */
    private boolean skipLastPatchEntryV2() {

        int failCode = -24;
        try {
            if (patchInfo.entry.mergeType == 1
                    || patchInfo.entry.mergeType == 3
                    || patchInfo.entry.mergeType == 4) {
                this.patchInfo.entryReader.skipEntryData();
            }
            // on reaching the last saved entry, move the output back to the saved position
            if (this.patchInfo.entryReader.getEntryIndex() == this.progress.successEntryCount) {
                failCode = -26;
                if (this.progress.successFilePosition > 0) {
                    // The position is cast to int, so the seek depends on a saved position below
                    // 2^31.
                    this.patchInfo.outputStream.seek((int) this.progress.successFilePosition);
                }
            }
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

            errorMessage = "skipLastPatchEntryV2 failed: " + e.getClass().getName()
                    + " " + PatchLog.stackTrace(e);

            fail(failCode);
        }
        return false;
    }

    /**
     * Loops over an algorithm 32 patch until the reader returns null or a stop request is seen.
     * Entries with an index up to the saved count are replayed through skipLastPatchEntryV2
     * without writing. Later entries are merged by type: 0 header only, 1 from patch data, 2 from
     * the old APK. After each merged entry the position is captured, and progress is saved at
     * quarter points. A null entry copies the trailing directory and renames the merging file.
     */
    private void runPatchV1() {
        stage = 6;
        while (!isPausedOrCanceled()) {
            // Start time for this entry, used only in the quarter-point log.
            long time = System.currentTimeMillis();
            try {
                this.patchInfo.entry = this.patchInfo.entryReader.nextEntry();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                fail(-15);
                return;
            }

            // finish merging
            if (this.patchInfo.entry == null) {
                // finishMerge runs only after the directory copy succeeds, and markSucceeded only
                // when both succeed; the loop ends either way.
                if (mergeCdfhAndEocdNew() && finishMerge()) {
                    PatchLog.info(tag, "patch succeed");
                    markSucceeded();
                }
                break;
            }

            // entry file name
            String entryFileName = "";

            try {
                // If decoding fails the name stays empty and merging continues.
                entryFileName = new String(this.patchInfo.entry.localHeader.fileName,
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // The index is compared with <= so the saved entry itself is also replayed, which is
            // when skipLastPatchEntryV2 repositions the output.
            if (this.progress != null
                    && this.progress.successEntryCount > 0
                    && this.patchInfo.entryReader.getEntryIndex() <= this.progress.successEntryCount) {
                // skip entries merged before the last save
                if (!skipLastPatchEntryV2()) {
                    return;
                }
                continue;
            }

            // merge data
            if (this.patchInfo.entry.mergeType == 0) {
                // mergeDirEntryV2 records only a message, so the code -27 is set here.
                if (!mergeDirEntryV2(entryFileName)) {
                    fail(-27);
                    return;
                }
            } else if (this.patchInfo.entry.mergeType == 1) {
                if (!mergeEntryV1(entryFileName)) {
                    return;
                }
            } else if (this.patchInfo.entry.mergeType == 2) {
                if (!mergeEntryFromOldApkV2(entryFileName)) {
                    return;
                }
            } else {
                errorMessage = "Unsupport fileDataType: "
                        + this.patchInfo.entry.mergeType
                        + " DataSize: "
                        + this.patchInfo.entry.dataSize
                        + " HeaderSize: "
                        + this.patchInfo.entry.getHeaderSize()
                        + " curPosition:"
                        + this.patchInfo.entryReader.getPosition() + " " + entryFileName;
                fail(-31);
                return;
            }

            // A stop request seen after a merge ends the loop before this entry's position is
            // captured, so the saved position stays at the last capture.
            if (isPausedOrCanceled()) {
                break;
            }

            // record current progress, save it at every quarter
            saveCurrentPosition();
            // A progress save happens each time the entry index is a multiple of a quarter of the
            // entry count, except at the last entry. Example: 100 entries saves after entries 25,
            // 50 and 75. With fewer than 4 entries the divisor is 1, so each entry but the last is saved.
            if (this.patchInfo.entryReader.getEntryIndex() != this.patchInfo.header.entryCount
                    && this.patchInfo.entryReader.getEntryIndex() % Math.max(1, this.patchInfo.header.entryCount / 4) == 0) {
                // Dispatches a ProgressSaveTask, then calls saveProgress directly.
                postProgressSave();
                saveProgress();
                PatchLog.debug(tag, "Log when patch 1/4,cost:" + (System.currentTimeMillis() - time) + "ms");
            }
        }
    }

    /**
     * Writes the header, then copies entry data from the patch until readEntryData returns 0 or
     * less or a stop request is seen, then the descriptor when flag bit value 8 is set.
     * innerErrorCode marks the step for the message: -1 header, -2 first read, -3 write, -4 a
     * later read. An EOFException gets its own message with the total patch size. Every failure
     * gives code -28, whether or not a pause is set.
     */
    private boolean mergeEntryV1(String entryFileName) {
        int innerErrorCode = -1;
        try {
            this.patchInfo.outputStream.writeLocalHeader(this.patchInfo.entry.localHeader);

            innerErrorCode = -2;

            // copy data, merge file
            int needLen;
            while (!isPausedOrCanceled()
                    && (needLen = this.patchInfo.entryReader.readEntryData(buffer, 0, 8196)) > 0) {
                byteBuffer.clear();
                byteBuffer.limit(needLen);
                innerErrorCode = -3;
                this.patchInfo.outputStream.write(byteBuffer);
                innerErrorCode = -4;
            }
            if ((this.patchInfo.entry.localHeader.flags & 8) == 8) {
                this.patchInfo.outputStream.writeDataDescriptor(this.patchInfo.entry.dataDescriptor);
            }
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (e instanceof EOFException) {
                errorMessage = "mergeEntryFromPatch EOF,fileName = "
                        + entryFileName + ",totalPatchSize=" + this.config.patchStream.totalSize;
            } else {
                errorMessage = "mergeEntryFromPatch failed, innerErrorCode = "
                        + innerErrorCode + " fileName = "
                        + entryFileName + " ," + PatchLog.stackTrace(e);
            }
            this.fail(-28);
            return false;
        }
    }

    /**
     * Looks up the entry by name in the old APK index and copies getEntrySize bytes from
     * getEntryOffset, in chunks of at most 8196. A size of 0 or less copies no data but still
     * writes the header and descriptor. innerErrorCode marks the step for the message: -2 size
     * lookup, -3 offset, -4 seek, -5 read, -6 write.
     */
    private boolean mergeEntryFromOldApkV2(String entryFileName) {
        int innerErrorCode = -1;
        try {
            this.patchInfo.outputStream.writeLocalHeader(this.patchInfo.entry.localHeader);

            // read entry data from old apk
            innerErrorCode = -2;
            int entrySize = this.patchInfo.oldApk.getEntrySize(entryFileName);
            if (entrySize > 0) {
                innerErrorCode = -3;
                int startPos = this.patchInfo.oldApk.getEntryOffset(entryFileName);
                innerErrorCode = -4;
                this.patchInfo.oldApk.entryFile.seek(startPos);

                while (entrySize > 0) {
                    int len = entrySize > 8196 ? 8196
                            : entrySize;
                    innerErrorCode = -5;
                    len = this.patchInfo.oldApk.entryFile.read(buffer, 0, len);
                    if (len > 0) {
                        byteBuffer.clear();
                        byteBuffer.limit(len);
                        innerErrorCode = -6;
                        this.patchInfo.outputStream.write(byteBuffer);
                        entrySize -= len;
                    }
                }
            }

            if ((this.patchInfo.entry.localHeader.flags & 8) == 8) {
                this.patchInfo.outputStream.writeDataDescriptor(this.patchInfo.entry.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A FileNotFoundException naming base.apk gives -40; any other failure gives -34.
            if (e instanceof FileNotFoundException && e.getMessage().contains("base.apk")) {
                fail(-40);
            } else {
                fail(-34);
            }

            errorMessage = "mergeEntryFromOldApkV2 failed, innerErrorCode = " + innerErrorCode + " fileName = "
                    + entryFileName + " ," + PatchLog.stackTrace(e);
        }

        return false;
    }

    /**
     * Same output as mergeDirEntry, for the algorithm 32 entry. It records only errorMessage and
     * leaves setting the code to its caller.
     */
    private boolean mergeDirEntryV2(String entryFileName) {
        try {
            this.patchInfo.outputStream.writeLocalHeader(this.patchInfo.entry.localHeader);
            if ((this.patchInfo.entry.localHeader.flags & 8) == 8) {
                // data descriptor
                this.patchInfo.outputStream.writeDataDescriptor(this.patchInfo.entry.dataDescriptor);
            }
            return true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            errorMessage = "mergeDirEntry failed, fileName = " + entryFileName
                    + " ," + PatchLog.stackTrace(e);
        }
        return false;
    }

    /**
     * Polled by the merge loops, and checked on error paths to tell a stop request from a real
     * failure.
     */
    public boolean isPausedOrCanceled() {
        return paused || canceled;
    }

    @Override
    public Object call() {
        return runPatch();
    }

    /**
     * Runs the steps in order and returns the final progress.status, recording the last step
     * reached in stage for error messages. The finally block always settles saved state. Success
     * deletes the stored record. A cancel deletes it and all temp files and sets status 6. A pause
     * waits for running executor tasks, saves progress and sets status 4. A failure deletes temp
     * files and the record. It then dispatches a ReportFinishTask and closes resources.
     */
    public Integer runPatch() {
        long start = System.currentTimeMillis();
        stage = 0;
        try {
            PatchLog.debug(tag, "start patching");
            // enter prepare status
            this.setStatus(2);
            // report prepare status
            this.reportStatus();

            // A stop request already set at start skips all work, but the finally block still
            // settles state and reports.
            if (canceled) {
                PatchLog.debug(tag, "canceling");
            } else if (paused) {
                PatchLog.debug(tag, "pausing");
            } else {
                // 1. enter prepare environment
                costTracker.begin(2);
                stage = 1;
                if (!isEnoughFreeSpace()) {
                    PatchLog.warn(tag, "isEnoughFreeSpace() == false");
                    fail(-2);
                } else {
                    // 2. load last patch progress
                    stage = 2;
                    boolean hasLastProgress = loadLastProgress();
                    // Without usable history the stored record is deleted as well, so it cannot be
                    // loaded again later.
                    if (!hasLastProgress) {
                        clearProgress();
                    }

                    // 3. environment info config
                    stage = 3;

                    if (!initPatchInfo()) {
                        PatchLog.error(tag, "apkPatchInfoInit() = false, " + errorMessage);
                    } else if (!checkPatchHeader()) {
                        PatchLog.error(tag, "apkPatchInfoCheck() = false, " + errorMessage);
                    } else {
                        // 4. run patch
                        stage = 4;
                        // Header algorithm 32 or 64 picks the path; other values that passed
                        // checkPatchHeader run neither.
                        if (patchInfo.header.algorithm == 32) {
                            runPatchV1();
                        } else if (patchInfo.header.algorithm == 64) {
                            runPatchBsdiffV2();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);

            // A message containing "No space" gives -59, anything else -1. errorMessage is then
            // replaced by a summary of stage, flags, status and the stack trace.
            if (e.getMessage() != null && e.getMessage().contains("No space")) {
                fail(-59);
            } else {
                fail(-1);
            }

            errorMessage = "proCode = " + stage + " pause = " + paused + " cancel = " + canceled
                    + " status: " + progress.status + " " + e.getClass().getName()
                    + " " + PatchLog.stackTrace(e);
        } finally {
            try {
                if (progress.status == 7) {
                    progressStore.deleteTask(this.config);
                } else if (canceled) {
                    // drop the saved progress and every temp file
                    progressStore.deleteTask(this.config);
                    FileOps.delete(this.tempPaths.getMergingApkPath());
                    deleteTempFiles();
                    errorCode = 1;
                    setStatus(6);
                } else if (paused) {
                    PatchLog.debug(tag, "finally,join");
                    // joinRunning waits for executor tasks already running, so the saved progress
                    // matches what they wrote to the temp files.
                    if (patchInfo != null && patchInfo.taskExecutor != null) {
                        patchInfo.taskExecutor.joinRunning();
                    }
                    saveProgress();
                    errorCode = 2;
                    setStatus(4);
                } else {
                    // On failure, "No space" in the message turns the code into -59. Otherwise a
                    // missing merging or patch file turns it into -39, except when the run stopped
                    // at the free-space check (-2).
                    if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("No space")) {
                        fail(-59);
                    } else if (errorCode != -2 && !checkFilesExist()) {
                        fail(-39);
                    }

                    deleteTempFiles();
                    clearProgress();
                }
            } catch (Throwable e) {
                PatchLog.error(tag, e.getClass().getName() + " " + PatchLog.stackTrace(e));
                ThrowableExtension.printStackTrace(e);
            }

            try {
                costTracker.end(2);
                // patchInfo is passed as is and may be null when the run stopped before
                // initPatchInfo.
                TaskDispatcher.getInstance().dispatch(new ReportFinishTask(this, patchInfo));
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            try {
                closeResources();
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        PatchLog.info(tag,
                "[patch finished] cost: "
                        + (System.currentTimeMillis() - start) + " status = " + progress.status + " errCode = " + errorCode + " errMsg = "
                        + errorMessage);
        return progress.status;
    }

    /**
     * Ignored when a pause or cancel is already set. Otherwise it sets the flag and status 3,
     * reports, and then interrupts work. It shuts down the executor so later submits from
     * reassembleOldData are rejected, stops the bspatch patcher, and closes the patch stream and
     * old APK index so blocked reads fail. Many error paths skip recording those failures while
     * the flag is set, and runPatch's finally block then saves progress.
     */
    public void pause() {
        PatchLog.debug(this.tag, "pause");
        if (this.isPausedOrCanceled()) {
            PatchLog.info(tag, "ignore pause, stop request is running, status: "
                    + this.progress.status);
            return;
        }
        this.paused = true;
        this.setStatus(3);
        this.reportStatus();
        if (this.patchInfo != null && this.patchInfo.taskExecutor != null) {
            this.patchInfo.taskExecutor.shutdown();
        }
        if (this.patchInfo != null && this.patchInfo.bsPatcher != null) {
            this.patchInfo.bsPatcher.stop();
        }

        try {
            this.config.patchStream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            PatchLog.warn(tag, "pause, task.patchInputStream close failed");
        }

        try {
            if (this.patchInfo != null && this.patchInfo.oldApk != null) {
                this.patchInfo.oldApk.release();
                this.patchInfo.oldApk = null;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            PatchLog.warn(tag, "pause, apkPatchInfo.oldApk close failed");
        }
    }
}
