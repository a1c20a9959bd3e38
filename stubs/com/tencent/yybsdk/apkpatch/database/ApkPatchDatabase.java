// Stand-in for the library's database: apkpatch.db, schema version 6, holding the apkpatchtask table.
package com.tencent.yybsdk.apkpatch.database;

import android.content.Context;

import com.tencent.yybsdk.apkpatch.task.PatchTaskDao;

public class ApkPatchDatabase extends TableOpenHelper {
    private static ApkPatchDatabase instance;

    private ApkPatchDatabase(Context context) {
        super(context, "apkpatch.db", null, 6);
    }

    /** The first context given opens the database; later calls (also with null) share it. */
    public static synchronized ApkPatchDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ApkPatchDatabase(context);
        }
        return instance;
    }

    @Override
    public int getSchemaVersion() {
        return 6;
    }

    @Override
    public Class[] getTableClasses() {
        return new Class[]{PatchTaskDao.class};
    }
}
