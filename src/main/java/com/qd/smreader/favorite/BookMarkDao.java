package com.qd.smreader.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.favorite.model.BookMarkEntity;
import com.qd.smreaderlib.util.Logger;

/**
 * The bookmarks. A bookmark belongs to a book (menuId, the book's key) read from a source
 * (loadFrom) and marks a chapter; open() must come first and close() last.
 */
public class BookMarkDao {
    private static final String TABLE = "bookmark";
    private static Helper helper;
    private SQLiteDatabase db;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "bookmark.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, menu_id TEXT,"
                    + " book_id INTEGER, chapter_id INTEGER, chapter_name TEXT, percent INTEGER, mark_time INTEGER,"
                    + " load_from INTEGER, read_type INTEGER, file_path TEXT, url TEXT, chapter_index INTEGER,"
                    + " start_location INTEGER, start_offset INTEGER, end_location INTEGER, end_offset INTEGER,"
                    + " start_line INTEGER, end_line INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public boolean open() {
        try {
            synchronized (BookMarkDao.class) {
                if (helper == null) {
                    helper = new Helper(ApplicationInit.appContext);
                }
            }
            db = helper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    public void close() {
        db = null;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private boolean hasRows(String where, String[] args) {
        Cursor cursor = db.query(TABLE, new String[] { "_id" }, where, args, null, null, null, "1");
        try {
            return cursor.getCount() > 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /** A book read from a source has one bookmark at most. */
    public boolean canAdd(String menuId, int loadFrom) {
        return !hasRows("menu_id=? AND load_from=?", new String[] { String.valueOf(menuId), String.valueOf(loadFrom) });
    }

    public boolean add(BookMarkEntity mark) {
        ContentValues v = new ContentValues();
        v.put("menu_id", mark.getMenuId());
        v.put("book_id", mark.getBookId());
        v.put("chapter_id", mark.getChapterId());
        v.put("chapter_name", mark.getChapterName());
        v.put("percent", mark.getPercent());
        v.put("mark_time", mark.getMarkTime());
        v.put("load_from", mark.getLoadFrom());
        v.put("read_type", mark.getReadType());
        return db.insert(TABLE, null, v) >= 0;
    }

    public boolean exists(String menuId, long chapterId, int loadFrom) {
        return hasRows("menu_id=? AND chapter_id=? AND load_from=?",
                new String[] { String.valueOf(menuId), String.valueOf(chapterId), String.valueOf(loadFrom) });
    }

    /** Removes the book's bookmark of that chapter; lan is the text's language and names no row. */
    public boolean delete(String menuId, int bookId, String chapterName, long chapterId, int loadFrom, int lan) {
        return db.delete(TABLE, "menu_id=? AND chapter_id=? AND load_from=?",
                new String[] { String.valueOf(menuId), String.valueOf(chapterId), String.valueOf(loadFrom) }) > 0;
    }
}
