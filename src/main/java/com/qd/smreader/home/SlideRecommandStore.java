/*
 * Records in a local SQLite table which slide-menu recommendations have been read, keyed by
 * recommendation id and type. openDatabase must succeed first: every other method returns false
 * while database is null, and closeDatabase releases it. Each query opens its own cursor and
 * closes it in a finally block.
 */
package com.qd.smreader.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

/**
 * <p>
 * 功能:侧滑页面推荐数据管理类（主要是管理sql数据）
 * <p>
 */
public final class SlideRecommandStore {

    Context context;

    public SlideRecommandStore(Context context) {
        this.context = context;
    }

    /** 数据库类 */
    public SQLiteDatabase database = null;

    /**
     * 打开数据库
     * 
     * @return 打开成功返回true，否则返回false
     */
    public final synchronized boolean openDatabase() {
        // Returns false and logs when opening the file or creating the table throws. The table is
        // created only if absent, so existing rows are kept.
        boolean ret = true;
        try {
            database = context.openOrCreateDatabase("SlideRecommandDB", SQLiteDatabase.OPEN_READWRITE, null);
            String sql = "CREATE TABLE IF NOT EXISTS SlideRecommandRead (RecommandId long, RecommandType int, LatestUpdateTime long);";
            database.execSQL(sql);
        } catch (Exception e) {
            ret = false;
            Logger.error(e);
        }
        return ret;
    }

    /**
     * 更新为已读状态
     * 
     * @param id 推荐id
     * @param type 推荐类型
     * @return 成功返回true，否则返回false
     */
    public final boolean markRecommandRead(long id, int type) {
        if (database == null) {
            return false;
        }
        ContentValues values = null;
        Cursor cursor = null;
        try {
            values = new ContentValues();
            values.put("RecommandId", id);
            values.put("RecommandType", type);
            values.put("LatestUpdateTime", System.currentTimeMillis());
            // Looks up the pair first and inserts only when no row matches, so marking the same id
            // and type twice leaves one row. For id 42 and type 1 the bound arguments are "42" and
            // "1".
            if (values.size() > 0) {
                String sql = "select count(RecommandId) from SlideRecommandRead Where RecommandId = ? and RecommandType = ?;";
                cursor = database.rawQuery(sql, new String[] { new StringBuilder().append(id).toString(), new StringBuilder().append(type).toString() });
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (cursor.getInt(0) <= 0) {
                        database.insert("SlideRecommandRead", null, values);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
            return false;
        } finally {
            closeCursor(cursor);
        }
        // Reached whenever no exception occurred, including when the row already existed. So
        // onRecommandRead runs and true is returned for repeated marks as well.
        DisplayUtil.onRecommandRead(context);
        return true;
    }

    /**
     * 查询此id 是否为已读 .ps: 若有返回值 则为已读
     * 
     * @param id id
     * @param type 推荐类型
     * @return 是否已读
     */
    public final boolean isRecommandRead(long id, int type) {
        if (database == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(RecommandId) from SlideRecommandRead Where RecommandId = ? and RecommandType = ?;";
            cursor = database.rawQuery(sql, new String[] { new StringBuilder().append(id).toString(), new StringBuilder().append(type).toString() });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Any matching row means read. Errors are logged and fall through to false, so a
                // failure looks the same as unread.
                if (cursor.getInt(0) > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 关闭此数据库
     */
    public final void closeDatabase() {
        // Skips a null or already closed database; close errors are only logged.
        if (database != null && database.isOpen()) {
            try {
                database.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Shared cursor cleanup: null or closed cursors are ignored, and close failures are only
     * logged.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}
