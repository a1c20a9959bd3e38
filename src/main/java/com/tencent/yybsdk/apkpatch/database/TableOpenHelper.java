/*
 * Builds and maintains an SQLite database from a list of table schema classes that a subclass
 * supplies. Each callback creates every class from getTableClasses() through its no-argument
 * constructor and asks the resulting TableSchema for its create or upgrade SQL. Schema objects are
 * built fresh on every pass, so they carry nothing between calls. onOpen compares the stored
 * version with getSchemaVersion() and routes to onUpgrade or onDowngrade. The two database getters
 * wait out locks held by other threads before they return.
 */
package com.tencent.yybsdk.apkpatch.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.yybsdk.apkpatch.task.TableSchema;

public abstract class TableOpenHelper extends SQLiteOpenHelper
{
  public TableOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, factory, version);
  }

  /**
   * A class that cannot be instantiated, or that returns null or empty SQL, is logged and skipped,
   * so the remaining tables are still created.
   */
  private void createTables(SQLiteDatabase db)
  {
    for (Class tableClass : getTableClasses())
    {
      String createSql;
      try
      {
        createSql = ((TableSchema)tableClass.newInstance()).getCreateSql();
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
        createSql = null;
      }
      if ((createSql != null) && (createSql.length() > 0))
        db.execSQL(createSql);
    }
  }

  /**
   * Deletes every row but keeps the table itself. With create SQL such as CREATE TABLE if not
   * exists, a following createTables then leaves the existing table unchanged.
   */
  private void clearTables(SQLiteDatabase db)
  {
    for (Class tableClass : getTableClasses())
    {
      try
      {
        TableSchema schema = (TableSchema)tableClass.newInstance();
        db.delete(schema.getTableName(), null, null);
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  public abstract int getSchemaVersion();

  public abstract Class[] getTableClasses();

  /**
   * Both getters are synchronized on the helper, so only one thread at a time opens the database
   * and then polls.
   */
  @Override
  public synchronized SQLiteDatabase getReadableDatabase()
  {
    // The 10 ms poll loops for as long as another thread holds the lock. A lock of the calling
    // thread itself, for example inside an open transaction, is no reason to wait.
    SQLiteDatabase db = super.getReadableDatabase();
    // wait until the database is no longer locked by another thread
    while (db.isDbLockedByOtherThreads())
      SystemClock.sleep(10L);
    return db;
  }

  @Override
  public synchronized SQLiteDatabase getWritableDatabase()
  {
    SQLiteDatabase db = super.getWritableDatabase();
    // wait until the database is no longer locked by another thread
    while (db.isDbLockedByOtherThreads())
      SystemClock.sleep(10L);
    return db;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // Tables are created first, so each onCreateTable hook runs only after all tables exist; each
    // hook gets its own fresh instance.
    createTables(db);
    for (Class tableClass : getTableClasses())
    {
      try
      {
        ((TableSchema)tableClass.newInstance()).onCreateTable();
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // A downgrade discards stored data instead of converting it: rows are cleared, and then any
    // table that is missing is created.
    clearTables(db);
    createTables(db);
  }

  @Override
  public void onOpen(SQLiteDatabase db)
  {
    super.onOpen(db);
    // A stored version of 0 is skipped here. Otherwise, with schema version 6 and stored version
    // 5, onUpgrade(db, 5, 6) runs.
    int i = db.getVersion();
    if (i != 0)
    {
      if (i < getSchemaVersion())
        onUpgrade(db, i, getSchemaVersion());
      else if (i > getSchemaVersion())
        onDowngrade(db, i, getSchemaVersion());
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // step through the versions one at a time
    for (int i = oldVersion; i < newVersion; i++)
    {
      for (Class tableClass : getTableClasses())
      {
        try
        {
          TableSchema schema = (TableSchema)tableClass.newInstance();
          // For each step, the schema first gets its upgradeTable hook, then its SQL list, then
          // downgradeTable, all with the same from/to pair.
          schema.upgradeTable(i, i + 1, db);
          String[] upgradeSql = schema.getUpgradeSql(i, i + 1);
          if (upgradeSql != null)
          {
            for (int k = 0; k < upgradeSql.length; k++)
            {
              // Each statement has its own catch. One failing ALTER, for example for a column that
              // already exists, does not stop the rest of the list or the other tables.
              try
              {
                db.execSQL(upgradeSql[k]);
              }
              catch (SQLException e)
              {
                ThrowableExtension.printStackTrace(e);
              }
            }
          }
          schema.downgradeTable(i, i + 1, db);
        }
        catch (Exception e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
  }
}
