/*
 * Robolectric tests for how PatchTaskDao keeps patch progress rows in the ApkPatchDatabase. They
 * cover saving, finding by a PatchConfig, updating and deleting a row, working inside a caller's
 * open transaction, and upgrading a version 5 table to version 6. deleteDatabase closes the helper
 * from ApkPatchDatabase.getInstance and removes its file, so a test can start from an empty
 * database. config() and the PatchTaskInfo built in each test use the same paths and algorithm,
 * and a lookup misses once only the algorithm differs.
 */
package com.tencent.yybsdk.apkpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.yybsdk.apkpatch.database.ApkPatchDatabase;
import com.tencent.yybsdk.apkpatch.task.PatchTaskDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PatchTaskDaoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit creates a new test instance per test, so each test gets its own dao.
     */
    private final PatchTaskDao dao = new PatchTaskDao(RuntimeEnvironment.getApplication());

    @Test
    public void createsTheTableAndInsertsFindsUpdatesAndDeletesARow() throws IOException {
        // Starts from a deleted database so that rows() counts only this test's rows.
        deleteDatabase();
        PatchConfig config = config();
        // Takes the old path, patch path, new path and algorithm that config() also holds, so
        // queryTask(config) finds this row.
        PatchTaskInfo info = new PatchTaskInfo(config.oldApkPath, config.patch.getPath(), config.newApkPath, 64);
        info.successEntryCount = 3;
        info.successFilePosition = 1234;
        info.status = 4;
        assertTrue(dao.saveTask(info));
        PatchTaskInfo found = dao.queryTask(config);
        assertEquals(3, found.successEntryCount);
        assertEquals(1234, found.successFilePosition);
        assertEquals(4, found.status);
        assertEquals(64, found.algorithm);
        // a row just saved is not expired
        assertFalse(dao.deleteExpiredTasks());
        assertEquals(1, rows());

        info.successEntryCount = 5;
        // Saving the same task again updates its row rather than adding a second one, since the
        // count stays 1.
        assertTrue(dao.saveTask(info));
        assertEquals(5, dao.queryTask(config).successEntryCount);
        assertEquals(1, rows());
        // Changing only the algorithm makes the lookup miss.
        config.algorithm = 32;
        assertNull(dao.queryTask(config));

        // Set back to 64 so deleteTask matches the saved row.
        config.algorithm = 64;
        assertTrue(dao.deleteTask(config));
        assertNull(dao.queryTask(config));
    }

    // A caller inside its own transaction still gets the database, for writing and for reading.
    @Test
    public void savesAndFindsARowInsideTheCallersOwnTransaction() throws IOException {
        PatchConfig config = config();
        PatchTaskInfo info = new PatchTaskInfo(config.oldApkPath, config.patch.getPath(), config.newApkPath, 64);
        // The transaction is opened on the database of the dao's own helper.
        SQLiteDatabase db = dao.getDatabaseHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            assertTrue(dao.saveTask(info));
            assertEquals(64, dao.queryTask(config).algorithm);
        } finally {
            // endTransaction without setTransactionSuccessful rolls the insert back, so no row is
            // left for later tests.
            db.endTransaction();
        }
    }

    @Test
    public void upgradesAVersion5Table() throws IOException {
        // The current database is closed and deleted first, so the version 5 file is created fresh
        // at the same path.
        File path = deleteDatabase();
        SQLiteDatabase v5 = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The version 5 table has successFileIndex and no algorithm column; a row saved with
        // algorithm 64 must still be saved and read back after the upgrade.
        v5.execSQL("CREATE TABLE apkpatchtask( _id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER , oldApkPath TEXT,"
                + " patchPath TEXT, successFileIndex INTEGER, successFilePosition INTEGER , newApkPath TEXT,"
                + " status INTEGER, updateTime INTEGER)");
        // setVersion(5) makes the helper see an older version on its next open and run its
        // upgrade.
        v5.setVersion(5);
        v5.close();

        PatchConfig config = config();
        PatchTaskInfo info = new PatchTaskInfo(config.oldApkPath, config.patch.getPath(), config.newApkPath, 64);
        info.successEntryCount = 2;
        assertTrue(dao.saveTask(info));
        assertEquals(2, dao.queryTask(config).successEntryCount);
        assertEquals(6, dao.getDatabaseHelper().getReadableDatabase().getVersion());
    }

    private PatchConfig config() throws IOException {
        PatchConfig config = new PatchConfig();
        config.oldApkPath = "/data/old.apk";
        config.newApkPath = "/data/new.apk";
        config.algorithm = 64;
        // patch and patchStream are one PatchInputStream, opened on an empty temporary file.
        config.patch = config.patchStream = new PatchInputStream(tmp.newFile("patch").getPath());
        return config;
    }

    /** Closes the shared database and deletes its file, so the next use opens a new one. */
    private File deleteDatabase() {
        ApkPatchDatabase helper = ApkPatchDatabase.getInstance(RuntimeEnvironment.getApplication());
        File path = new File(helper.getWritableDatabase().getPath());
        // Closing first lets the file be removed, and the next getWritableDatabase call then opens
        // a new file.
        helper.close();
        // SQLiteDatabase.deleteDatabase also removes the journal and other side files.
        SQLiteDatabase.deleteDatabase(path);
        return path;
    }

    private int rows() {
        // try-with-resources closes the cursor after counting every row in the table.
        try (Cursor cursor = dao.getDatabaseHelper().getReadableDatabase().rawQuery("select * from apkpatchtask", null)) {
            return cursor.getCount();
        }
    }
}

