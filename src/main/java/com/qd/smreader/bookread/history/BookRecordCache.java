package com.qd.smreader.bookread.history;

import android.database.Cursor;

import com.qd.smreader.favorite.FavoriteDatabase;

/**
 * The reading history of the book an online reader opens, loaded once per book: the chapter,
 * position and progress it was left at.
 */
public final class BookRecordCache {
    private static BookRecordCache instance;
    private String bookId;
    private String path;
    private int chapterIndex = -1;
    private long location;
    private int sectOffset;
    private int percent;

    public static synchronized BookRecordCache getInstance() {
        if (instance == null) {
            instance = new BookRecordCache();
        }
        return instance;
    }

    public synchronized void clear() {
        bookId = null;
        path = null;
        chapterIndex = -1;
        location = 0L;
        sectOffset = 0;
        percent = 0;
    }

    /** Loads the history row of the book; nothing is kept when there is none. */
    public synchronized void load(String id) {
        clear();
        if (id == null) {
            return;
        }
        FavoriteDatabase database = new FavoriteDatabase();
        if (!database.open()) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = database.queryByBookId(id);
            if (cursor != null && cursor.moveToFirst()) {
                bookId = id;
                path = cursor.getString(0);
                sectOffset = cursor.getInt(3);
                location = cursor.getLong(5);
                percent = cursor.getInt(7);
                chapterIndex = cursor.getInt(9);
            }
        } finally {
            FavoriteDatabase.closeCursor(cursor);
            database.close();
        }
    }
}
