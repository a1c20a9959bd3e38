// Stand-in for the library's stat reporter: hands out records and logs reported ones.
package com.tencent.yybsdk.apkpatch.stat;

import com.tencent.yybsdk.apkpatch.util.PatchLog;

public class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public StatRecord obtain(String statKey) {
        StatRecord record = new StatRecord();
        record.statKey = statKey;
        return record;
    }

    public void report(StatRecord record) {
        PatchLog.info("StatManager", "report " + record);
    }
}
