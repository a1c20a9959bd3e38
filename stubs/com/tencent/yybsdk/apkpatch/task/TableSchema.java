// Stand-in for the library's table contract used by TableOpenHelper.
package com.tencent.yybsdk.apkpatch.task;

import android.database.sqlite.SQLiteDatabase;

public interface TableSchema {
    String getTableName();

    String getCreateSql();

    String[] getUpgradeSql(int oldVersion, int newVersion);

    void upgradeTable(int oldVersion, int newVersion, SQLiteDatabase db);

    void downgradeTable(int oldVersion, int newVersion, SQLiteDatabase db);

    void onCreateTable();
}
