// Stand-in for the library's cost record: start and end time of one step.
package com.tencent.yybsdk.apkpatch.stat;

public class CostRecord {
    private final long startTime = System.currentTimeMillis();
    private long endTime;

    void end() {
        endTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Time taken, up to now while the step is running. */
    public long getCost() {
        return (endTime > 0 ? endTime : System.currentTimeMillis()) - startTime;
    }
}
