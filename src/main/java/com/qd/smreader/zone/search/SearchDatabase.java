package com.qd.smreader.zone.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qd.smreader.ApplicationInit;

import java.util.ArrayList;

/**
 * 搜索历史数据库：每个关键词一行，记录最后一次搜索的时间。
 * open() 后使用，用完 close()。
 */
public final class SearchDatabase {
    private static final String DB_NAME = "SearchDB";
    private static final String TABLE = "SearchHistory";

    private SQLiteDatabase database;

    public synchronized void open() {
        database = ApplicationInit.appContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (keyword VARCHAR PRIMARY KEY, time LONG);");
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Stores the keyword with the current time; searching it again only moves it to the top.
     */
    public void saveKeyword(String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("time", System.currentTimeMillis());
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Keywords that contain the given text, newest first. An empty text gives every keyword.
     */
    public String[] queryWords(String keyword) {
        ArrayList<SearchHistoryItem> items = queryHistory(0, SearchHistoryHelper.buildSelection(keyword));
        String[] words = new String[items.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = items.get(i).keyword;
        }
        return words;
    }

    /**
     * History rows of the given type, newest first. pattern is a LIKE pattern, or null for all.
     */
    public ArrayList<SearchHistoryItem> queryHistory(int type, String pattern) {
        ArrayList<SearchHistoryItem> items = new ArrayList<SearchHistoryItem>();
        Cursor cursor = null;
        try {
            if (pattern == null) {
                cursor = database.rawQuery("SELECT keyword, time FROM " + TABLE + " ORDER BY time DESC;", null);
            } else {
                cursor = database.rawQuery("SELECT keyword, time FROM " + TABLE
                        + " WHERE keyword LIKE ? ESCAPE '\\' ORDER BY time DESC;", new String[] { pattern });
            }
            while (cursor.moveToNext()) {
                items.add(new SearchHistoryItem(type, cursor.getString(0), cursor.getLong(1)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * 清除全部搜索历史
     */
    public void warmUp() {
        database.delete(TABLE, null, null);
    }
}
