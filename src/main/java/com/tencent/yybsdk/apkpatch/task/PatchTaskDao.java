package com.tencent.yybsdk.apkpatch.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.yybsdk.apkpatch.PatchConfig;
import com.tencent.yybsdk.apkpatch.PatchTaskInfo;
import com.tencent.yybsdk.apkpatch.database.ApkPatchDatabase;
import com.tencent.yybsdk.apkpatch.database.TableOpenHelper;

/**
 * DAO and schema for the apkpatchtask table. A task is identified by the four values old APK path,
 * patch path, new APK path and algorithm.
 */
public class PatchTaskDao
  implements TableSchema
{
  private final String columnOldApkPath = "oldApkPath";
  private final String columnPatchPath = "patchPath";
  private final String columnNewApkPath = "newApkPath";
  /**
   * The stored column name is spelled "alorithms". Renaming it would break existing databases and
   * every query below.
   */
  private final String columnAlgorithm = "alorithms";
  private final String columnProcess = "process";
  private final String columnSuccessFileIndex = "successFileIndex";
  private final String columnSuccessFilePosition = "successFilePosition";
  private final String columnBspatchNewPointer = "bspatchNewPointer";
  private final String columnBspatchOldPointer = "bspatchOldPointer";
  private final String columnBspatchReadBytes = "bspatchReadedBytes";
  private final String columnSuccessInflateCount = "successInflateCount";
  private final String columnSuccessDeflateCount = "successDeflateCount";
  private final String columnStatus = "status";
  private final String columnUpdateTime = "updateTime";
  /**
   * Stays null when built with the no-argument constructor, which is the one the helper uses
   * through reflection.
   */
  public Context context;

  public PatchTaskDao()
  {
  }

  public PatchTaskDao(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Returns -1 for a null task, 0 when no row matches the four key columns, -2 on an exception,
   * and otherwise the number of rows changed.
   */
  private int updateTask(PatchTaskInfo paramPatchTaskInfo, SQLiteDatabase paramSQLiteDatabase)
  {
    if (paramPatchTaskInfo == null)
      return -1;
    try
    {
      String[] whereArgs = new String[4];
      whereArgs[0] = paramPatchTaskInfo.oldApkPath;
      whereArgs[1] = paramPatchTaskInfo.patchPath;
      whereArgs[2] = paramPatchTaskInfo.newApkPath;
      // The algorithm is stored as the decimal text of its int value, for example 2 becomes "2".
      // The match only works if the same form is used everywhere.
      whereArgs[3] = "" + paramPatchTaskInfo.algorithm;
      int rows = paramSQLiteDatabase.update("apkpatchtask", toContentValues(paramPatchTaskInfo), "oldApkPath = ? and patchPath = ? and newApkPath=? and alorithms=?", whereArgs);
      if (rows > 0)
        return rows;
      return 0;
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
    return -2;
  }

  private PatchTaskInfo fromCursor(Cursor paramCursor)
  {
    PatchTaskInfo localPatchTaskInfo = new PatchTaskInfo();
    localPatchTaskInfo.oldApkPath = paramCursor.getString(paramCursor.getColumnIndex("oldApkPath"));
    localPatchTaskInfo.patchPath = paramCursor.getString(paramCursor.getColumnIndex("patchPath"));
    localPatchTaskInfo.newApkPath = paramCursor.getString(paramCursor.getColumnIndex("newApkPath"));
    // Parses the text form of the algorithm column. A null or non-numeric value throws here, and
    // queryTask catches it and returns null.
    localPatchTaskInfo.algorithm = Short.valueOf(paramCursor.getString(paramCursor.getColumnIndex("alorithms")));
    localPatchTaskInfo.successEntryCount = paramCursor.getLong(paramCursor.getColumnIndex("successFileIndex"));
    localPatchTaskInfo.successFilePosition = paramCursor.getLong(paramCursor.getColumnIndex("successFilePosition"));
    localPatchTaskInfo.status = paramCursor.getInt(paramCursor.getColumnIndex("status"));
    localPatchTaskInfo.updateTime = paramCursor.getLong(paramCursor.getColumnIndex("updateTime"));
    localPatchTaskInfo.successDeflateCount = paramCursor.getInt(paramCursor.getColumnIndex("successDeflateCount"));
    localPatchTaskInfo.successInflateCount = paramCursor.getInt(paramCursor.getColumnIndex("successInflateCount"));
    // The bspatch pointers and byte count are read and written as int, so values above
    // Integer.MAX_VALUE cannot be stored.
    localPatchTaskInfo.bspatchNewPointer = paramCursor.getInt(paramCursor.getColumnIndex("bspatchNewPointer"));
    localPatchTaskInfo.bspatchReadBytes = paramCursor.getInt(paramCursor.getColumnIndex("bspatchReadedBytes"));
    localPatchTaskInfo.bspatchOldPointer = paramCursor.getInt(paramCursor.getColumnIndex("bspatchOldPointer"));
    localPatchTaskInfo.process = paramCursor.getInt(paramCursor.getColumnIndex("process"));
    return localPatchTaskInfo;
  }

  private ContentValues toContentValues(PatchTaskInfo paramPatchTaskInfo)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("oldApkPath", paramPatchTaskInfo.oldApkPath);
    localContentValues.put("patchPath", paramPatchTaskInfo.patchPath);
    localContentValues.put("newApkPath", paramPatchTaskInfo.newApkPath);
    localContentValues.put("alorithms", "" + paramPatchTaskInfo.algorithm);
    localContentValues.put("successFileIndex", Long.valueOf(paramPatchTaskInfo.successEntryCount));
    localContentValues.put("successFilePosition", Long.valueOf(paramPatchTaskInfo.successFilePosition));
    localContentValues.put("process", Integer.valueOf(paramPatchTaskInfo.process));
    localContentValues.put("successDeflateCount", Integer.valueOf(paramPatchTaskInfo.successDeflateCount));
    localContentValues.put("successInflateCount", Integer.valueOf(paramPatchTaskInfo.successInflateCount));
    localContentValues.put("bspatchNewPointer", Integer.valueOf(paramPatchTaskInfo.bspatchNewPointer));
    localContentValues.put("bspatchOldPointer", Integer.valueOf(paramPatchTaskInfo.bspatchOldPointer));
    localContentValues.put("bspatchReadedBytes", Integer.valueOf(paramPatchTaskInfo.bspatchReadBytes));
    localContentValues.put("status", Integer.valueOf(paramPatchTaskInfo.status));
    localContentValues.put("updateTime", Long.valueOf(paramPatchTaskInfo.updateTime));
    return localContentValues;
  }

  // removes tasks with a status above 4 or not updated for 30 days
  public boolean deleteExpiredTasks()
  {
    boolean deleted = true;
    try
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("status").append(">").append(4);
      localStringBuilder.append(" or ");
      localStringBuilder.append("updateTime").append("<").append(System.currentTimeMillis() - 2592000000L);
      int rows = getDatabaseHelper().getWritableDatabase().delete("apkpatchtask", localStringBuilder.toString(), null);
      if (rows <= 0)
        deleted = false;
      return deleted;
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
    return false;
  }

  public boolean deleteTask(PatchConfig paramPatchConfig)
  {
    // An empty key path counts as nothing to delete, so it returns true without touching the
    // database.
    if ((TextUtils.isEmpty(paramPatchConfig.oldApkPath)) || (TextUtils.isEmpty(paramPatchConfig.patch.getPath())) || (TextUtils.isEmpty(paramPatchConfig.newApkPath)))
      return true;
    try
    {
      TableOpenHelper localTableOpenHelper = getDatabaseHelper();
      String[] whereArgs = new String[4];
      whereArgs[0] = paramPatchConfig.oldApkPath;
      whereArgs[1] = paramPatchConfig.patch.getPath();
      whereArgs[2] = paramPatchConfig.newApkPath;
      whereArgs[3] = "" + paramPatchConfig.algorithm;
      localTableOpenHelper.getWritableDatabase().delete("apkpatchtask", "oldApkPath = ? and patchPath = ? and newApkPath = ? and alorithms = ?", whereArgs);
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
      return false;
    }
    return true;
  }

  public TableOpenHelper getDatabaseHelper()
  {
    return ApkPatchDatabase.getInstance(this.context);
  }

  @Override
  public String getTableName()
  {
    return "apkpatchtask";
  }

  @Override
  public String[] getUpgradeSql(int oldVersion, int newVersion)
  {
    // Only the 5 to 6 step has SQL. It adds algorithms as INTEGER, while getCreateSql declares it
    // as TEXT.
    if ((oldVersion == 5) && (newVersion == 6))
      return new String[] { "ALTER TABLE apkpatchtask ADD alorithms INTEGER;", "ALTER TABLE apkpatchtask ADD process INTEGER;", "ALTER TABLE apkpatchtask ADD successInflateCount INTEGER;", "ALTER TABLE apkpatchtask ADD successDeflateCount INTEGER;", "ALTER TABLE apkpatchtask ADD bspatchNewPointer INTEGER;", "ALTER TABLE apkpatchtask ADD bspatchOldPointer INTEGER;", "ALTER TABLE apkpatchtask ADD bspatchReadedBytes INTEGER;" };
    return null;
  }

  @Override
  public String getCreateSql()
  {
    return "CREATE TABLE if not exists apkpatchtask( _id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER , oldApkPath TEXT, patchPath TEXT, successFileIndex INTEGER, alorithms TEXT, successFilePosition INTEGER , newApkPath TEXT, status INTEGER, updateTime INTEGER, process INTEGER, bspatchNewPointer INTEGER, bspatchOldPointer INTEGER, bspatchReadedBytes INTEGER, successInflateCount INTEGER, successDeflateCount INTEGER);";
  }

  @Override
  public void downgradeTable(int oldVersion, int newVersion, SQLiteDatabase paramSQLiteDatabase)
  {
  }

  @Override
  public void onCreateTable()
  {
  }

  public PatchTaskInfo queryTask(PatchConfig paramPatchConfig)
  {
    PatchTaskInfo localPatchTaskInfo = null;
    // Returns null for an empty key path, for no matching row, and for any error. Callers cannot
    // tell these cases apart.
    if ((TextUtils.isEmpty(paramPatchConfig.oldApkPath)) || (TextUtils.isEmpty(paramPatchConfig.patch.getPath())) || (TextUtils.isEmpty(paramPatchConfig.newApkPath)))
      return localPatchTaskInfo;
    Cursor localCursor = null;
    try
    {
      // Only the first matching row is used if duplicates exist.
      localCursor = getDatabaseHelper().getReadableDatabase().rawQuery("select * from apkpatchtask where oldApkPath = ? and patchPath = ? and newApkPath = ? and alorithms = ?", new String[] { paramPatchConfig.oldApkPath, paramPatchConfig.patch.getPath(), paramPatchConfig.newApkPath, "" + paramPatchConfig.algorithm });
      if ((localCursor != null) && (localCursor.moveToFirst()))
        localPatchTaskInfo = fromCursor(localCursor);
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localPatchTaskInfo;
  }

  public boolean saveTask(PatchTaskInfo paramPatchTaskInfo)
  {
    if (paramPatchTaskInfo != null)
    {
      try
      {
        SQLiteDatabase localSQLiteDatabase = getDatabaseHelper().getWritableDatabase();
        paramPatchTaskInfo.updateTime = System.currentTimeMillis();
        // Works as an upsert. Both a 0 result and a negative update result lead to an insert, so a
        // failed update can still add a duplicate row.
        if (updateTask(paramPatchTaskInfo, localSQLiteDatabase) <= 0)
          localSQLiteDatabase.insert("apkpatchtask", null, toContentValues(paramPatchTaskInfo));
      }
      catch (Exception localException)
      {
        ThrowableExtension.printStackTrace(localException);
        return false;
      }
    }
    // A null task does nothing but still returns true.
    return true;
  }

  @Override
  public void upgradeTable(int oldVersion, int newVersion, SQLiteDatabase paramSQLiteDatabase)
  {
  }
}
