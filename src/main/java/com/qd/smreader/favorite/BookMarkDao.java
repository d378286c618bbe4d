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
    /** The columns of findBookmark and queryBookmarks, in this order. */
    private static final String[] COLUMNS = { "_id", "file_path", "url", "chapter_index", "chapter_name",
            "start_location", "start_offset", "mark_time", "book_id", "summary", "percent" };
    private static Helper helper;
    private SQLiteDatabase db;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "bookmark.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, menu_id TEXT,"
                    + " book_id INTEGER, chapter_id INTEGER, chapter_name TEXT, percent INTEGER, mark_time INTEGER,"
                    + " load_from INTEGER, read_type INTEGER, file_path TEXT, url TEXT, chapter_index INTEGER,"
                    + " start_location INTEGER, start_offset INTEGER, end_location INTEGER, end_offset INTEGER,"
                    + " start_line INTEGER, end_line INTEGER, summary TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN summary TEXT");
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

    /** Removes the bookmarks of a book file, and of the books in it when it is a folder. */
    public void deleteBookmarks(String path) {
        db.delete(TABLE, "file_path=? OR file_path LIKE ? ESCAPE '\\'",
                new String[] { String.valueOf(path), FavoriteDatabase.escapeLike(String.valueOf(path)) + "/%" });
    }

    /**
     * Adds a bookmark at a page of a file (or, for a magazine, of the chapter key in filePath):
     * the page runs from the start location and offset to the end ones.
     */
    public boolean addBookmark(String filePath, String bookId, String url, int chapterIndex, String chapterName,
            long startLocation, int startOffset, long endLocation, int endOffset, int startLine, int endLine) {
        ContentValues v = new ContentValues();
        v.put("file_path", filePath);
        v.put("book_id", bookId);
        v.put("url", url);
        v.put("chapter_index", chapterIndex);
        v.put("chapter_name", chapterName);
        v.put("start_location", startLocation);
        v.put("start_offset", startOffset);
        v.put("end_location", endLocation);
        v.put("end_offset", endOffset);
        v.put("start_line", startLine);
        v.put("end_line", endLine);
        v.put("mark_time", System.currentTimeMillis());
        return db.insert(TABLE, null, v) >= 0;
    }

    /** Keeps the page's first text and the reading percent with the newest bookmark that starts there. */
    public boolean setPreview(long startLocation, int startOffset, String summary, int percent) {
        ContentValues v = new ContentValues();
        v.put("summary", summary);
        v.put("percent", percent);
        return db.update(TABLE, v, "_id=(SELECT MAX(_id) FROM " + TABLE + " WHERE start_location=? AND start_offset=?)",
                new String[] { String.valueOf(startLocation), String.valueOf(startOffset) }) > 0;
    }

    /** The bookmarks that begin on the page: from its start location up to its end location. */
    public Cursor findBookmark(String filePath, String bookId, String url, int chapterIndex, String chapterName,
            long startLocation, int startOffset, long endLocation, int endOffset, int startLine, int endLine) {
        return db.query(TABLE, COLUMNS, "file_path=? AND chapter_index=? AND start_location>=?"
                + " AND (start_location<? OR start_location=?)",
                new String[] { String.valueOf(filePath), String.valueOf(chapterIndex), String.valueOf(startLocation),
                        String.valueOf(endLocation), String.valueOf(startLocation) }, null, null, null);
    }

    /** The bookmarks of a file, or all of them for null, the newest first. */
    public Cursor queryBookmarks(String filePath) {
        return filePath == null ? db.query(TABLE, COLUMNS, "file_path IS NOT NULL", null, null, null, "mark_time DESC")
                : db.query(TABLE, COLUMNS, "file_path=?", new String[] { filePath }, null, null, "mark_time DESC");
    }

    /** Removes the bookmark of the file that begins at the location. */
    public int deleteBookmark(String filePath, long location) {
        return db.delete(TABLE, "file_path=? AND start_location=?",
                new String[] { String.valueOf(filePath), String.valueOf(location) });
    }

    /** Removes the book's bookmark of that chapter; lan is the text's language and names no row. */
    public boolean delete(String menuId, int bookId, String chapterName, long chapterId, int loadFrom, int lan) {
        return db.delete(TABLE, "menu_id=? AND chapter_id=? AND load_from=?",
                new String[] { String.valueOf(menuId), String.valueOf(chapterId), String.valueOf(loadFrom) }) > 0;
    }
}
