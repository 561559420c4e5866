/*
 * Opens the SDK's SQLite file and creates the transmission table when the file is first created;
 * the schema is at version 1 and onUpgrade leaves it unchanged.
 */
package com.sydevo.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: the transmission table records each download by URL.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "fusion_sdk.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        // A null cursor factory gives the default cursors; the file name and version are fixed for
        // every instance.
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order matches TransmissionColumns.PROJECTION, and the defaults of 0 match
        // TransmissionInfo's initial fields; _id as INTEGER PRIMARY KEY is the rowid, so SQLite
        // fills it when an insert omits it.
        db.execSQL("CREATE TABLE IF NOT EXISTS transmission ("
                + "_id INTEGER PRIMARY KEY,"
                + "url TEXT NOT NULL,"
                + "upgrade_type INTEGER DEFAULT 0,"
                + "size INTEGER DEFAULT 0,"
                + "hash TEXT,"
                + "head TEXT,"
                + "tail TEXT,"
                + "version_code INTEGER DEFAULT 0,"
                + "version_name TEXT,"
                + "path TEXT,"
                + "name TEXT,"
                + "status INTEGER DEFAULT 0,"
                + "downloaded_bytes INTEGER DEFAULT 0,"
                + "last_modified_at INTEGER DEFAULT 0)");
    }

    /**
     * Runs only when VERSION is raised above an existing file's version, and leaves the table as
     * it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
