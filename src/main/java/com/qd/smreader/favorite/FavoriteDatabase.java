package com.qd.smreader.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.favorite.model.FavoriteItem;
import com.qd.smreader.favorite.model.HistoryRecord;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.util.ArrayList;

/**
 * The reading history and the notes. Each query returns its columns in the order its callers
 * read them (see the projections below); open() must come first and close() last.
 */
public class FavoriteDatabase {
    private static final String DB_NAME = "favorite.db";
    private static final int DB_VERSION = 1;
    private static final String HISTORY = "history";
    private static final String NOTE = "note";

    /** queryHistory, queryByBookId, query(url, index): the history list's layout. */
    private static final String[] HISTORY_COLUMNS = { "path", "book_name", "read_time", "sect_offset",
            "actual_offset", "location", "times", "percent", "chapter_name", "chapter_index", "res_type",
            "summary", "user_id", "book_id", "action_url", "book_format" };
    /** queryBook: the layout the chapter opener reads. */
    private static final String[] BOOK_COLUMNS = { "path", "book_name", "location", "sect_offset",
            "chapter_index", "read_time", "_id", "res_type", "book_path", "percent", "times", "summary",
            "user_id", "chapter_name", "action_url", "actual_offset" };
    /** query(ids): the layout of the update check (book id, name, chapter file, chapter count). */
    private static final String[] UPDATE_COLUMNS = { "path", "book_name", "read_time", "sect_offset",
            "actual_offset", "location", "times", "percent", "path", "chapter_index", "res_type", "book_id",
            "user_id", "chapter_name", "book_name", "book_format", "chapter_index" };
    /** queryNotes: id first, then the marked range, colour and text at 17 to 20. */
    private static final String[] NOTE_COLUMNS = { "_id", "book_key", "chapter_key", "chapter_path",
            "chapter_index", "note", "time", "_id", "_id", "_id", "_id", "_id", "_id", "_id", "_id", "_id",
            "_id", "start_pos", "end_pos", "color", "content" };

    private static DbHelper helper;
    private SQLiteDatabase db;

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT,"
                    + " book_name TEXT, read_time INTEGER, sect_offset INTEGER, actual_offset INTEGER,"
                    + " location INTEGER, times INTEGER, percent INTEGER, chapter_name TEXT,"
                    + " chapter_index INTEGER, res_type INTEGER, summary TEXT, user_id TEXT, user_name TEXT,"
                    + " book_id TEXT, action_url TEXT, book_format INTEGER, book_path TEXT,"
                    + " line_offset INTEGER, favorite_id INTEGER, parent_id INTEGER)");
            db.execSQL("CREATE TABLE " + NOTE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_key TEXT,"
                    + " chapter_key TEXT, chapter_path TEXT, chapter_index INTEGER, chapter_name TEXT, parent_id INTEGER,"
                    + " start_pos INTEGER, end_pos INTEGER, color INTEGER, content TEXT, note TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public boolean open() {
        try {
            synchronized (FavoriteDatabase.class) {
                if (helper == null) {
                    helper = new DbHelper(ApplicationInit.appContext);
                }
            }
            db = helper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    /** The helper keeps the connection; closing only lets go of this handle. */
    public void close() {
        db = null;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /** True once any book was read. */
    public static boolean hasReadHistory() {
        FavoriteDatabase database = new FavoriteDatabase();
        Cursor cursor = null;
        try {
            if (database.open()) {
                cursor = database.db.query(HISTORY, new String[] { "_id" }, null, null, null, null, null, "1");
                return cursor.getCount() > 0;
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            closeCursor(cursor);
            database.close();
        }
        return false;
    }

    // ---- history ----

    /** The book of the history row the cursor (in the queryHistory layout) is on. */
    public static FavoriteBook readHistoryBook(Cursor cursor) {
        FavoriteBook book = new FavoriteBook();
        String path = StoragePaths.toRealPath(cursor.getString(0));
        book.setPath(path != null ? path : cursor.getString(0));
        book.setBookName(cursor.getString(1));
        book.setReadTime(cursor.getLong(2));
        book.setSectOffset(cursor.getInt(3));
        book.setActualOffset(cursor.getInt(4));
        book.setLocation(cursor.getLong(5));
        book.setPercent(cursor.getInt(7));
        book.setChapterName(cursor.getString(8));
        book.setChapterIndex(cursor.getInt(9));
        book.setBookId(cursor.getString(13));
        book.setActionUrl(cursor.getString(14));
        return book;
    }

    /** Every history row, the one read last at the end. */
    public Cursor queryHistory() {
        return db.query(HISTORY, HISTORY_COLUMNS, null, null, null, null, "read_time ASC");
    }

    public Cursor queryByBookId(String bookId) {
        return db.query(HISTORY, HISTORY_COLUMNS, "book_id=?", new String[] { String.valueOf(bookId) }, null,
                null, "read_time DESC");
    }

    /** The row of the online chapter that was opened from the link. */
    public Cursor query(String actionUrl, int chapterIndex) {
        return db.query(HISTORY, HISTORY_COLUMNS, "action_url=? AND chapter_index=?",
                new String[] { String.valueOf(actionUrl), String.valueOf(chapterIndex) }, null, null, null);
    }

    public Cursor queryBook(String bookId) {
        return db.query(HISTORY, BOOK_COLUMNS, "book_id=?", new String[] { String.valueOf(bookId) }, null, null,
                "read_time DESC");
    }

    /**
     * The online books of the history, for the update check; ids is a list such as "'1','2'"
     * or null for all of them.
     */
    public Cursor query(String ids) {
        if (ids == null) {
            return db.query(HISTORY, UPDATE_COLUMNS, "book_id IS NOT NULL AND book_id<>''", null, null, null,
                    "read_time DESC");
        }
        String[] parts = ids.split(",");
        String[] args = new String[parts.length];
        StringBuilder where = new StringBuilder("book_id IN (");
        for (int i = 0; i < parts.length; i++) {
            args[i] = parts[i].trim().replace("'", "");
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(')');
        return db.query(HISTORY, UPDATE_COLUMNS, where.toString(), args, null, null, "read_time DESC");
    }

    /** The files of the books read, one row each. */
    public Cursor queryFavoriteBooks() {
        return db.query(true, HISTORY, new String[] { "path" }, "path IS NOT NULL", null, null, null, null, null);
    }

    private static ContentValues values(HistoryRecord record) {
        ContentValues v = new ContentValues();
        v.put("path", record.getPath());
        v.put("book_name", bookNameOf(record.getPath()));
        v.put("read_time", record.getTime());
        v.put("sect_offset", record.getOffset());
        v.put("actual_offset", record.getLineOffset());
        v.put("location", record.getLocation());
        v.put("percent", record.getPercent());
        v.put("chapter_name", record.getChapterName());
        v.put("chapter_index", record.getChapterIndex());
        v.put("res_type", record.getResourceType());
        v.put("summary", record.getSummary());
        v.put("user_id", record.getUserId());
        v.put("user_name", record.getUserName());
        v.put("book_id", record.getBookId());
        v.put("action_url", record.getOriginalUrl());
        v.put("line_offset", record.getLineOffset());
        v.put("favorite_id", record.getFavoriteId());
        v.put("parent_id", record.getParentId());
        return v;
    }

    private static String bookNameOf(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Keeps the position the reader left the book at; a book has one history row. */
    public long save(HistoryRecord record) {
        ContentValues v = values(record);
        Cursor cursor = null;
        try {
            cursor = db.query(HISTORY, new String[] { "_id", "times" }, "path=?",
                    new String[] { String.valueOf(record.getPath()) }, null, null, null);
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                v.put("times", cursor.getInt(1) + 1);
                db.update(HISTORY, v, "_id=?", new String[] { String.valueOf(id) });
                return id;
            }
        } finally {
            closeCursor(cursor);
        }
        v.put("times", 1);
        return db.insert(HISTORY, null, v);
    }

    /** Adds a restored history row. */
    public long addHistory(FavoriteBook book) {
        ContentValues v = new ContentValues();
        v.put("path", book.getPath() != null ? book.getPath() : book.getBookName());
        v.put("book_name", bookNameOf(book.getPath() != null ? book.getPath() : book.getBookName()));
        v.put("read_time", book.getReadTime());
        v.put("sect_offset", book.getSectOffset());
        v.put("actual_offset", book.getActualOffset());
        v.put("location", book.getLocation());
        v.put("times", TextUtils.isEmpty(book.getTimes()) ? 1 : Integer.parseInt(book.getTimes().trim()));
        v.put("percent", book.getPercent());
        v.put("chapter_name", book.getChapterName());
        v.put("chapter_index", book.getChapterIndex());
        v.put("summary", book.getSummary());
        v.put("book_id", book.getBookId());
        v.put("action_url", book.getActionUrl());
        return db.insert(HISTORY, null, v);
    }

    /** Marks the book as read now. */
    public void saveHistory(String path, String key) {
        ContentValues v = new ContentValues();
        v.put("read_time", System.currentTimeMillis());
        if (db.update(HISTORY, v, "path=?", new String[] { String.valueOf(path) }) == 0
                && !TextUtils.isEmpty(key)) {
            db.update(HISTORY, v, "book_id=?", new String[] { key });
        }
    }

    /** Marks the book as read now, at the chapter of that name. */
    public void updateHistory(String path, String chapterName) {
        ContentValues v = new ContentValues();
        v.put("read_time", System.currentTimeMillis());
        v.put("chapter_name", chapterName);
        db.update(HISTORY, v, "path=?", new String[] { String.valueOf(path) });
    }

    /** Forgets the history of a book, and of the books in it when it is a folder. */
    public void deleteHistory(String path) {
        db.delete(HISTORY, "path=? OR path LIKE ? ESCAPE '\\'",
                new String[] { String.valueOf(path), escapeLike(String.valueOf(path)) + "/%" });
    }

    static String escapeLike(String s) {
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /** The row of an archive entry read last: path, entry, location, section offset. */
    public Cursor queryHistory(String path, String chapterName) {
        return db.query(HISTORY, new String[] { "path", "chapter_name", "location", "sect_offset" },
                "path=? AND chapter_name=?", new String[] { String.valueOf(path), String.valueOf(chapterName) }, null,
                null, "read_time DESC");
    }

    /** Keeps the entry of an archive read now, at the location and offset; "" is location 0. */
    public void saveHistory(String path, String location, int offset, String chapterName) {
        ContentValues v = new ContentValues();
        v.put("chapter_name", chapterName);
        v.put("location", TextUtils.isEmpty(location) ? 0L : Long.parseLong(location.trim()));
        v.put("sect_offset", offset);
        v.put("read_time", System.currentTimeMillis());
        if (db.update(HISTORY, v, "path=?", new String[] { String.valueOf(path) }) == 0) {
            v.put("path", path);
            v.put("book_name", bookNameOf(path));
            v.put("times", 1);
            db.insert(HISTORY, null, v);
        }
    }

    private static HistoryRecord recordOf(Cursor c) {
        HistoryRecord record = new HistoryRecord();
        record.setPath(c.getString(0));
        record.setTime(c.getLong(2));
        record.setOffset(c.getInt(3));
        record.setLineOffset(c.getInt(4));
        record.setLocation(c.getLong(5));
        record.setPercent(c.getInt(7));
        record.setChapterName(c.getString(8));
        record.setChapterIndex(c.getInt(9));
        record.setResourceType(c.getInt(10));
        record.setSummary(c.getString(11));
        record.setUserId(c.getString(12));
        record.setBookId(c.getString(13));
        record.setOriginalUrl(c.getString(14));
        return record;
    }

    /** The history, the book read last first. */
    public ArrayList<HistoryRecord> getRecentRecords() {
        ArrayList<HistoryRecord> list = new ArrayList<HistoryRecord>();
        Cursor cursor = db.query(HISTORY, HISTORY_COLUMNS, null, null, null, null, "read_time DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(recordOf(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public HistoryRecord getRecord(String path) {
        Cursor cursor = db.query(HISTORY, HISTORY_COLUMNS, "path=?", new String[] { String.valueOf(path) }, null,
                null, "read_time DESC");
        try {
            return cursor.moveToFirst() ? recordOf(cursor) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    // ---- notes ----

    /** The notes of a chapter, named by its key, path, index or name, in text order. */
    public Cursor queryNotes(String bookKey, String chapterKey, String chapterPath, int chapterIndex,
            String chapterName) {
        return db.query(NOTE, NOTE_COLUMNS,
                "book_key=? AND (chapter_key=? OR chapter_path=? OR chapter_index=? OR chapter_name=?)",
                new String[] { String.valueOf(bookKey), String.valueOf(chapterKey), String.valueOf(chapterPath),
                        String.valueOf(chapterIndex), String.valueOf(chapterName) },
                null, null, "start_pos ASC");
    }

    /** The notes of a book, the newest first: id, chapter path, index, name, start, content, note. */
    public Cursor queryBookNotes(String bookKey) {
        return db.query(NOTE, new String[] { "_id", "chapter_path", "chapter_index", "chapter_name", "start_pos",
                "content", "note" }, "book_key=?", new String[] { String.valueOf(bookKey) }, null, null, "time DESC");
    }

    /** Inserts the note under its chapter's keys (those queryNotes takes), or updates it when it has an id. */
    public long saveNote(FavoriteItem item, String bookKey, String chapterKey, String chapterPath, int chapterIndex,
            String chapterName) {
        ContentValues v = new ContentValues();
        v.put("parent_id", item.getParentId());
        v.put("start_pos", item.getStart());
        v.put("end_pos", item.getEnd());
        v.put("color", item.getColorIndex());
        v.put("content", item.getContent());
        v.put("note", item.getNote());
        v.put("time", System.currentTimeMillis());
        if (item.getId() > 0
                && db.update(NOTE, v, "_id=?", new String[] { String.valueOf(item.getId()) }) > 0) {
            return item.getId();
        }
        v.put("book_key", bookKey);
        v.put("chapter_key", chapterKey);
        v.put("chapter_path", chapterPath);
        v.put("chapter_index", chapterIndex);
        v.put("chapter_name", chapterName);
        long id = db.insert(NOTE, null, v);
        item.setId((int) id);
        return id;
    }

    public int delete(FavoriteItem item) {
        return db.delete(NOTE, "_id=?", new String[] { String.valueOf(item.getId()) });
    }
}
