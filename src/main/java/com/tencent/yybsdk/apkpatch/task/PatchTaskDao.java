/*
 * Stores patch task progress in the apkpatchtask table and also supplies that table's schema to
 * the database helper. A task is identified by four values together: old APK path, patch path, new
 * APK path and algorithm. queryTask, deleteTask and updateTask all match on these four. saveTask
 * stamps updateTime and tries an update first, inserting a new row only when no row matched or the
 * update failed. deleteExpiredTasks prunes rows by status and age. All database access goes
 * through the helper that getDatabaseHelper returns for the stored context.
 */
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

public class PatchTaskDao
  implements TableSchema
{
  /**
   * Column names matching the literals in the SQL below; the SQL strings repeat the names instead
   * of reading these fields.
   */
  private final String columnOldApkPath = "oldApkPath";
  private final String columnPatchPath = "patchPath";
  private final String columnNewApkPath = "newApkPath";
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
  public Context context;

  /**
   * Lets the table helper create this class by reflection for its schema callbacks; context stays
   * null in that case.
   */
  public PatchTaskDao()
  {
  }

  public PatchTaskDao(Context context)
  {
    this.context = context;
  }

  /**
   * Returns the number of rows updated, 0 when no row matches the four key values, -1 for a null
   * task and -2 when the update throws.
   */
  private int updateTask(PatchTaskInfo taskInfo, SQLiteDatabase db)
  {
    if (taskInfo == null)
      return -1;
    try
    {
      String[] whereArgs = new String[4];
      whereArgs[0] = taskInfo.oldApkPath;
      whereArgs[1] = taskInfo.patchPath;
      whereArgs[2] = taskInfo.newApkPath;
      // The algorithm is stored and matched as text, so algorithm 2 is compared as the string "2".
      whereArgs[3] = "" + taskInfo.algorithm;
      int rows = db.update("apkpatchtask", toContentValues(taskInfo), "oldApkPath = ? and patchPath = ? and newApkPath=? and alorithms=?", whereArgs);
      if (rows > 0)
        return rows;
      return 0;
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    return -2;
  }

  /**
   * Reads the row at the cursor's current position. successFileIndex maps to successEntryCount and
   * bspatchReadedBytes maps to bspatchReadBytes. Short.valueOf parses the algorithm column's text,
   * so a value that does not parse throws NumberFormatException.
   */
  private PatchTaskInfo fromCursor(Cursor cursor)
  {
    PatchTaskInfo taskInfo = new PatchTaskInfo();
    taskInfo.oldApkPath = cursor.getString(cursor.getColumnIndex("oldApkPath"));
    taskInfo.patchPath = cursor.getString(cursor.getColumnIndex("patchPath"));
    taskInfo.newApkPath = cursor.getString(cursor.getColumnIndex("newApkPath"));
    taskInfo.algorithm = Short.valueOf(cursor.getString(cursor.getColumnIndex("alorithms")));
    taskInfo.successEntryCount = cursor.getLong(cursor.getColumnIndex("successFileIndex"));
    taskInfo.successFilePosition = cursor.getLong(cursor.getColumnIndex("successFilePosition"));
    taskInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
    taskInfo.updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
    taskInfo.successDeflateCount = cursor.getInt(cursor.getColumnIndex("successDeflateCount"));
    taskInfo.successInflateCount = cursor.getInt(cursor.getColumnIndex("successInflateCount"));
    taskInfo.bspatchNewPointer = cursor.getInt(cursor.getColumnIndex("bspatchNewPointer"));
    taskInfo.bspatchReadBytes = cursor.getInt(cursor.getColumnIndex("bspatchReadedBytes"));
    taskInfo.bspatchOldPointer = cursor.getInt(cursor.getColumnIndex("bspatchOldPointer"));
    taskInfo.process = cursor.getInt(cursor.getColumnIndex("process"));
    return taskInfo;
  }

  /**
   * Writes every field, key columns included, so an update rewrites the whole row. It uses the
   * same column renames as fromCursor, in reverse.
   */
  private ContentValues toContentValues(PatchTaskInfo taskInfo)
  {
    ContentValues values = new ContentValues();
    values.put("oldApkPath", taskInfo.oldApkPath);
    values.put("patchPath", taskInfo.patchPath);
    values.put("newApkPath", taskInfo.newApkPath);
    values.put("alorithms", "" + taskInfo.algorithm);
    values.put("successFileIndex", Long.valueOf(taskInfo.successEntryCount));
    values.put("successFilePosition", Long.valueOf(taskInfo.successFilePosition));
    values.put("process", Integer.valueOf(taskInfo.process));
    values.put("successDeflateCount", Integer.valueOf(taskInfo.successDeflateCount));
    values.put("successInflateCount", Integer.valueOf(taskInfo.successInflateCount));
    values.put("bspatchNewPointer", Integer.valueOf(taskInfo.bspatchNewPointer));
    values.put("bspatchOldPointer", Integer.valueOf(taskInfo.bspatchOldPointer));
    values.put("bspatchReadedBytes", Integer.valueOf(taskInfo.bspatchReadBytes));
    values.put("status", Integer.valueOf(taskInfo.status));
    values.put("updateTime", Long.valueOf(taskInfo.updateTime));
    return values;
  }

  // removes tasks with a status above 4 or not updated for 30 days
  public boolean deleteExpiredTasks()
  {
    boolean deleted = true;
    try
    {
      StringBuilder builder = new StringBuilder();
      builder.append("status").append(">").append(4);
      builder.append(" or ");
      // With the clock at 3,000,000,000 ms, the cutoff is 3,000,000,000 - 2,592,000,000 =
      // 408,000,000, which gives the clause status>4 or updateTime<408000000.
      builder.append("updateTime").append("<").append(System.currentTimeMillis() - 2592000000L);
      int rows = getDatabaseHelper().getWritableDatabase().delete("apkpatchtask", builder.toString(), null);
      // Returns true only when at least one row was removed; removing nothing and a failure both
      // give false.
      if (rows <= 0)
        deleted = false;
      return deleted;
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    return false;
  }

  public boolean deleteTask(PatchConfig config)
  {
    // An empty key path counts as nothing to delete, so the method returns true without touching
    // the database.
    if ((TextUtils.isEmpty(config.oldApkPath)) || (TextUtils.isEmpty(config.patch.getPath())) || (TextUtils.isEmpty(config.newApkPath)))
      return true;
    try
    {
      TableOpenHelper helper = getDatabaseHelper();
      String[] whereArgs = new String[4];
      whereArgs[0] = config.oldApkPath;
      whereArgs[1] = config.patch.getPath();
      whereArgs[2] = config.newApkPath;
      whereArgs[3] = "" + config.algorithm;
      // Deleting zero rows still counts as success; only an exception gives false.
      helper.getWritableDatabase().delete("apkpatchtask", "oldApkPath = ? and patchPath = ? and newApkPath = ? and alorithms = ?", whereArgs);
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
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
    // Only the step from 5 to 6 has SQL, made of seven ALTER statements that add the columns
    // introduced then. Every other step returns null, which onUpgrade skips.
    if ((oldVersion == 5) && (newVersion == 6))
      return new String[] { "ALTER TABLE apkpatchtask ADD alorithms INTEGER;", "ALTER TABLE apkpatchtask ADD process INTEGER;", "ALTER TABLE apkpatchtask ADD successInflateCount INTEGER;", "ALTER TABLE apkpatchtask ADD successDeflateCount INTEGER;", "ALTER TABLE apkpatchtask ADD bspatchNewPointer INTEGER;", "ALTER TABLE apkpatchtask ADD bspatchOldPointer INTEGER;", "ALTER TABLE apkpatchtask ADD bspatchReadedBytes INTEGER;" };
    return null;
  }

  @Override
  public String getCreateSql()
  {
    // A fresh table gets all columns at once, so the 5-to-6 ALTER statements matter only for
    // databases created at an earlier version.
    return "CREATE TABLE if not exists apkpatchtask( _id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER , oldApkPath TEXT, patchPath TEXT, successFileIndex INTEGER, alorithms TEXT, successFilePosition INTEGER , newApkPath TEXT, status INTEGER, updateTime INTEGER, process INTEGER, bspatchNewPointer INTEGER, bspatchOldPointer INTEGER, bspatchReadedBytes INTEGER, successInflateCount INTEGER, successDeflateCount INTEGER);";
  }

  @Override
  public void downgradeTable(int oldVersion, int newVersion, SQLiteDatabase db)
  {
  }

  @Override
  public void onCreateTable()
  {
  }

  public PatchTaskInfo queryTask(PatchConfig config)
  {
    PatchTaskInfo taskInfo = null;
    // Returns null for an empty key path, for no matching row, or when the query throws. If
    // several rows share the key, only the first one is read.
    if ((TextUtils.isEmpty(config.oldApkPath)) || (TextUtils.isEmpty(config.patch.getPath())) || (TextUtils.isEmpty(config.newApkPath)))
      return taskInfo;
    Cursor cursor = null;
    try
    {
      cursor = getDatabaseHelper().getReadableDatabase().rawQuery("select * from apkpatchtask where oldApkPath = ? and patchPath = ? and newApkPath = ? and alorithms = ?", new String[] { config.oldApkPath, config.patch.getPath(), config.newApkPath, "" + config.algorithm });
      if ((cursor != null) && (cursor.moveToFirst()))
        taskInfo = fromCursor(cursor);
    }
    catch (Exception e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    finally
    {
      // The cursor is closed on every path, including after a failed read in fromCursor.
      if (cursor != null)
        cursor.close();
    }
    return taskInfo;
  }

  public boolean saveTask(PatchTaskInfo taskInfo)
  {
    if (taskInfo != null)
    {
      try
      {
        SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        // The timestamp is set on the caller's own object before saving, and it is the value that
        // deleteExpiredTasks later tests for age.
        taskInfo.updateTime = System.currentTimeMillis();
        // An update that matches nothing returns 0 and a failed update returns -2; both lead to an
        // insert of the whole row.
        if (updateTask(taskInfo, db) <= 0)
          db.insert("apkpatchtask", null, toContentValues(taskInfo));
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
        return false;
      }
    }
    // A null task saves nothing but still returns true.
    return true;
  }

  @Override
  public void upgradeTable(int oldVersion, int newVersion, SQLiteDatabase db)
  {
  }
}
