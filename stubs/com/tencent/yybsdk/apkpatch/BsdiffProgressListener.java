// Stand-in for the library's bspatch listener: each finished block of the new-entry file starts
// the task that compresses it into its place in the merging APK.
package com.tencent.yybsdk.apkpatch;

import com.tencent.yybsdk.apkpatch.bsdiff.BsdiffListener;
import com.tencent.yybsdk.apkpatch.concurrent.NewDataChunkTask;

class BsdiffProgressListener implements BsdiffListener {
    private final PatchTask task;
    private int nextBlock;
    private int blockStart;

    BsdiffProgressListener(PatchTask task) {
        this.task = task;
    }

    @Override
    public void onBlockDone(int index) {
        PatchProgress info = task.patchInfo;
        for (; nextBlock <= index; nextBlock++) {
            CompressBlockInfo block = (CompressBlockInfo) info.compressRecords.get(nextBlock);
            NewDataChunkTask chunkTask = new NewDataChunkTask(blockStart, block.length,
                    block.targetOffset, block.method, block.level);
            chunkTask.setIoPool(info.ioPool);
            chunkTask.setListener(task.listener);
            info.taskExecutor.execute(chunkTask);
            blockStart += block.length;
        }
    }
}
