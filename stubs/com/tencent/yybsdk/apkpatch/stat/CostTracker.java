// Stand-in for the library's cost tracker: cost records by step id, under a parent step.
package com.tencent.yybsdk.apkpatch.stat;

import java.util.HashMap;
import java.util.Map;

public class CostTracker {
    private final Map<String, CostRecord> records = new HashMap<>();

    public synchronized void begin(int id) {
        records.put(key(0, id), new CostRecord());
    }

    public synchronized void begin(int parent, int id) {
        records.put(key(parent, id), new CostRecord());
    }

    public synchronized void end(int id) {
        end(0, id);
    }

    public synchronized void end(int parent, int id) {
        CostRecord record = records.get(key(parent, id));
        if (record != null) {
            record.end();
        }
    }

    public synchronized CostRecord get(int id) {
        return records.get(key(0, id));
    }

    public synchronized CostRecord get(int parent, int id) {
        return records.get(key(parent, id));
    }

    private static String key(int parent, int id) {
        return parent + "/" + id;
    }
}
