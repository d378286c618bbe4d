/*
 * Records which detail links the user has read, in a private SQLite database with one table of
 * link and last-update time. open must succeed before markRead or isRead can do anything; until
 * then both return false. markRead writes by updating or inserting on the link, isRead counts
 * matching rows and close releases the database.
 */
package com.qd.smreader.zone.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

/**
 * 实体本阅读记录数据库操作.
 *
 */
public final class ReadRecordDb {
    
    /**
     * Public, and null until open succeeds; markRead and isRead check it for null but not for
     * being open.
     */
    public SQLiteDatabase database = null;

    Context context;
    
    /**
     * 构造函数
     * @param context 上下文
     */
    public ReadRecordDb(Context context) {
        this.context = context;
    }
    
    /**
     * 打开数据库.
     * @return 是否打开成功
     */
    public synchronized boolean open() {
        boolean ret = false;

        try {
            // Opens the same database file on each call and replaces the field; CREATE TABLE IF
            // NOT EXISTS leaves an existing table and its rows alone.
            database = context.openOrCreateDatabase("PyhDB", Context.MODE_PRIVATE, null);

            database.execSQL("CREATE TABLE IF NOT EXISTS PyhRead (PyhDatailHref VARCHAR, LatestUpdateTime long);");

            ret = true;
        } catch (Exception ex) {
            Logger.error(ex);
        }

        return ret;
    }
    
    /**
     * 记录为已读.
     * @param href 标识
     * @return 是否记录成功
     */
    public boolean markRead(String href) {
        if (database == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            ContentValues cv = new ContentValues();
            cv.put("PyhDatailHref", href);
            cv.put("LatestUpdateTime", System.currentTimeMillis());

            if (cv.size() > 0) {
                // The table has no unique key, so counting first stops this method from adding a
                // second row for a link; a repeat call only refreshes LatestUpdateTime.
                cursor = database.rawQuery("select count(PyhDatailHref) from PyhRead Where PyhDatailHref = ?;",
                        new String[] {
                            href
                        });
                // If the count query returns no row, nothing is written, but the method still
                // reaches the notify call and returns true.
                if (cursor == null || cursor.getCount() <= 0) {
                    // 获取数据异常
                } else {
                    cursor.moveToFirst();
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        database.update("PyhRead", cv, "PyhDatailHref=?", new String[] {href});
                    } else {
                        database.insert("PyhRead", null, cv);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error(ex);
            return false;
        } finally {
            closeCursor(cursor);
        }
        
        // Listeners are notified only when no exception was thrown.
        DisplayUtil.notifyDataChanged(context);
        return true;
    }
    
    /**
     * 判断是否已经阅读过.
     * @param href 标识
     * @return 是否已读
     */
    public boolean isRead(String href) {
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select count(PyhDatailHref) from PyhRead Where PyhDatailHref = ?;",
                        new String[] {
                            href
                        });
                // A failed query is logged and the link is treated as unread.
                if (cursor == null || cursor.getCount() <= 0) {
                    // 获取数据异常
                } else {
                    cursor.moveToFirst();
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        return true;
                    }
                }
            } catch (Exception ex) {
                Logger.error(ex);
            } finally {
                closeCursor(cursor);
            }
        }
        
        return false;
    }
    
    /**
     * 关闭数据库.
     */
    public void close() {
        // Does nothing when open never succeeded or the database is already closed.
        if (database != null && database.isOpen()) {
            try {
                database.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * 关闭Cursor.
     * @param cursor 关闭目标
     */
    private static void closeCursor(Cursor cursor) {
        // A failure to close is only logged, so it cannot replace the result of the caller's try
        // block.
        if (null != cursor && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception ex) {
                Logger.warn(ex);
            }
        }
    }
}
