/*
 * Reads and writes rows of the transmission table through the shared database from
 * DatabaseManager. Each method opens the database and closes it again in a finally block, so the
 * manager's open count is balanced on every path. Writes fill a ContentValues that is kept per
 * thread and cleared before each use. Exceptions are caught inside every method rather than passed
 * to callers. The result shows a failure only in queryLatestId, which falls back to 0, and in
 * queryByUrl, which returns null.
 */
package com.sydevo.android.database.transmission;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydevo.android.database.DatabaseManager;
import com.sydevo.android.database.column.TransmissionColumns;
import com.sydevo.android.database.info.TransmissionInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 传输表Dao库维护类
 */
public class TransmissionDao {
    private static final String TAG = TransmissionDao.class.getSimpleName();

    /**
     * Holds one ContentValues per thread, so calls on different threads never share one, while
     * repeated writes on the same thread reuse it.
     */
    private static ThreadLocal<ContentValues> contentValuesCache = new ThreadLocal<ContentValues>();

    private static ContentValues obtainContentValues() {
        ContentValues ret = contentValuesCache.get();
        if (ret == null) {
            ret = new ContentValues();
            contentValuesCache.set(ret);
        }
        return ret;
    }

    /**
     * Errors from closing are swallowed, so the cleanup in a finally block cannot replace the
     * method's result with an exception.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查询最新传输表Id
     *
     * @return 传输表Id
     */
    public long queryLatestId() {
        // Stays 0 when the table is empty or the query throws, so a caller cannot tell those cases
        // apart from the result.
        long ret = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // Sorting by _id descending puts the largest id on the first row, which is the only
            // row read.
            String sql = "SELECT _id FROM transmission ORDER BY _id DESC";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * @param cursor 传输表光标
     * @return TransmissionInfo 传输表数据项
     */
    protected TransmissionInfo cursorToInfo(Cursor cursor) {
        // A blank info is returned for a null cursor, and fields whose column is missing from the
        // cursor keep their defaults.
        TransmissionInfo ret = new TransmissionInfo();

        if (cursor != null) {
            // getColumnIndex returns -1 for a column the cursor lacks, so each field is copied
            // only if its column was selected.
            if (cursor.getColumnIndex("_id") != -1) {
                ret.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }

            if (cursor.getColumnIndex("url") != -1) {
                ret.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            }

            if (cursor.getColumnIndex("upgrade_type") != -1) {
                ret.setUpgradeType(cursor.getInt(cursor.getColumnIndexOrThrow("upgrade_type")));
            }

            if (cursor.getColumnIndex("size") != -1) {
                ret.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
            }

            if (cursor.getColumnIndex("hash") != -1) {
                ret.setHash(cursor.getString(cursor.getColumnIndexOrThrow("hash")));
            }

            if (cursor.getColumnIndex("head") != -1) {
                ret.setHead(cursor.getString(cursor.getColumnIndexOrThrow("head")));
            }

            if (cursor.getColumnIndex("tail") != -1) {
                ret.setTail(cursor.getString(cursor.getColumnIndexOrThrow("tail")));
            }

            if (cursor.getColumnIndex("version_code") != -1) {
                ret.setVersionCode(cursor.getLong(cursor.getColumnIndexOrThrow("version_code")));
            }

            if (cursor.getColumnIndex("version_name") != -1) {
                ret.setVersionName(cursor.getString(cursor.getColumnIndexOrThrow("version_name")));
            }

            if (cursor.getColumnIndex("path") != -1) {
                ret.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
            }

            if (cursor.getColumnIndex("name") != -1) {
                ret.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }

            if (cursor.getColumnIndex("status") != -1) {
                ret.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            }

            if (cursor.getColumnIndex("downloaded_bytes") != -1) {
                ret.setDownloadedBytes(cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_bytes")));
            }

            if (cursor.getColumnIndex("last_modified_at") != -1) {
                // Read as milliseconds since the epoch, the same form insert writes using
                // getTime().
                int index = cursor.getColumnIndexOrThrow("last_modified_at");
                ret.setLastModifiedAt(new Date(cursor.getLong(index)));
            }
        }

        return ret;
    }

    /**
     * 根据url查询下载项
     *
     * @param url 下载地址
     * @return 传输表数据列表
     */
    public List<TransmissionInfo> queryByUrl(String url) {
        List<TransmissionInfo> ret = new ArrayList<TransmissionInfo>();
        String selection = "url = ?";
        // String.valueOf turns a null url into the text "null", so a null argument matches rows
        // whose url is that text.
        String[] selectionArgs = {String.valueOf(url)};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // Grouping by the _id key still yields one row per matching record.
            String groupBy = "_id";
            String having = null;
            String orderBy = null;
            cursor = db.query("transmission", TransmissionColumns.PROJECTION, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null) {
                // An empty result leaves the cursor after the last row right away, so the loop
                // does not run and an empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ret.add(cursorToInfo(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on failure, unlike the empty list for no matches.
            ret = null;
        } finally {
            closeCursor(cursor);
            DatabaseManager.getInstance().closeDatabase();
        }
        return ret;
    }

    /**
     * 更新下载项状态
     *
     * @param id     传输表Id
     * @param status 下载状态
     */
    public void updateStatus(long id, int status) {
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(id)};
        ContentValues values = obtainContentValues();
        // The per-thread values may still hold columns from this thread's last write, so they are
        // cleared before use.
        values.clear();
        values.put("status", status);
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // An id with no row updates nothing, and that is not reported.
            db.update("transmission", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * @param id              传输表Id
     * @param status          下载状态
     * @param downloadedBytes 下载的字节
     */
    public void updateStatusAndBytes(long id, int status, long downloadedBytes) {
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(id)};
        ContentValues values = obtainContentValues();
        // Clearing matters here too, or a stale column such as url from an earlier insert would be
        // written along with these two.
        values.clear();
        values.put("status", status);
        values.put("downloaded_bytes", downloadedBytes);
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            db.update("transmission", values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * 更新下载的字节数
     *
     * @param id              传输表Id
     * @param downloadedBytes 下载的字节
     */
    public void updateDownloadedBytes(long id, long downloadedBytes) {
        String whereClause = "_id = ?";
        String[] whereArgs = {String.valueOf(id)};
        ContentValues values = obtainContentValues();
        values.clear();
        values.put("downloaded_bytes", downloadedBytes);
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // contentValuesCache.get() returns the same object that obtainContentValues stored for
            // this thread, so this writes the values filled above.
            db.update("transmission", contentValuesCache.get(), whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * @param info 传输表数据项
     */
    public void insert(TransmissionInfo info) {
        ContentValues values = obtainContentValues();
        //获取原始值集合，清理
        values.clear();

        // The caller's _id is written as given, not left for the database to assign.
        // SQLiteDatabase.insert reports a rejected row, such as a duplicate _id, by returning -1
        // rather than throwing, so the catch does not see it.
        values.put("_id", info.getId());
        values.put("url", info.getUrl());
        values.put("upgrade_type", info.getUpgradeType());
        values.put("size", info.getSize());

        values.put("hash", info.getHash());
        values.put("head", info.getHead());
        values.put("tail", info.getTail());

        values.put("version_code", info.getVersionCode());
        values.put("version_name", info.getVersionName());

        values.put("path", info.getPath());
        values.put("name", info.getName());
        values.put("status", info.getStatus());
        values.put("downloaded_bytes", info.getDownloadedBytes());

        // Stored as milliseconds since the epoch, the form cursorToInfo reads back. A null date
        // throws here, before the try, so the database is never opened for that call.
        values.put("last_modified_at", info.getLastModifiedAt().getTime());

        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            db.insert("transmission", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
