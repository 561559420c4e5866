/*
 * Shares one SQLiteDatabase among callers by counting opens. The first openDatabase opens it
 * through DatabaseHelper, and the closeDatabase that brings the count back to zero closes it. Each
 * openDatabase must be paired with exactly one closeDatabase, or the database stays open or closes
 * under another caller.
 */
package com.sydevo.android.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionSDK;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理
 */
public class DatabaseManager {
    @KeepIt
    public static DatabaseManager getInstance() {
        return Holder.INSTANCE;
    }

    // 延迟加载
    private static class Holder {
        private final static DatabaseManager INSTANCE = new DatabaseManager();
    }

    private static DatabaseHelper databaseHelper;

    private SQLiteDatabase database;

    private AtomicInteger openCount = new AtomicInteger(0);

    @KeepIt
    private DatabaseManager() {
        Application application = FusionSDK.getInstance().getApplication();
        // The helper is stored in a static field but created here, once, when the singleton is
        // built.
        databaseHelper = new DatabaseHelper(application);
    }

    @KeepIt
    public synchronized void closeDatabase() {
        // A database that failed to open is null, and there is nothing to close.
        if ( openCount.decrementAndGet() == 0 && database != null ) {
            database.close();
        }
    }

    @KeepIt
    public synchronized SQLiteDatabase openDatabase() {
        // The count goes up before getWritableDatabase runs, so a caller that closes in a finally
        // block keeps the count balanced even when opening throws. For example, open, open, close
        // leaves the count at 1 and the database open.
        if ( openCount.incrementAndGet() == 1 ) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

}
