// Stand-in for the library's stat record of one patch run.
package com.tencent.yybsdk.apkpatch.stat;

import java.lang.reflect.Field;

public class StatRecord {
    public String statKey;
    public String oldApkPath;
    public String newApkPath;
    public String patchPath;
    public String patchExtra;
    public String errorMessage;
    /** "0" bounds the chunk task joins */
    public String waitMode = "0";
    public long patchDataLength;
    public long mergedEntryCount;
    public long totalEntryCount;
    public long resumedEntryCount;
    public long patchStartTime;
    public long patchEndTime;
    public long finishTime;
    public long createTempFileCost;
    public long inflateCost;
    public long inflateStartTime;
    public long bspatchCost;
    public long deflateStartTime;
    public long deflateCost;
    public long restoreApkCost;
    public long oldApkSize;
    public long patchSize;
    public long newApkSize;
    public long oldEntryLength;
    public int errorCode;
    public int resultCode;
    public int algorithm;
    public int blockCount;
    public int resumed;
    public int diffFileLength;
    public int patchingTaskCount;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("StatRecord{");
        for (Field field : StatRecord.class.getFields()) {
            try {
                sb.append(field.getName()).append('=').append(field.get(this)).append(' ');
            } catch (IllegalAccessException ignored) {
            }
        }
        return sb.append('}').toString();
    }
}
