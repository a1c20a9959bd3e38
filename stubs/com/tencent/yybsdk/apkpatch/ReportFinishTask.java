// Stand-in for the library's finish report: sends the stat record and the final status.
package com.tencent.yybsdk.apkpatch;

class ReportFinishTask implements Runnable {
    private final PatchTask task;
    private final PatchProgress info;

    ReportFinishTask(PatchTask task, PatchProgress info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        task.reportStat(info);
        task.reportStatus();
    }
}
