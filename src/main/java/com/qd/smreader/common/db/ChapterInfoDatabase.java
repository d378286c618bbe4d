package com.qd.smreader.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qd.smreader.ApplicationInit;
import com.qd.smreaderlib.util.Logger;

/**
 * What is known of the chapters of book files: the chapters found in a text (title, offset and
 * percent), the state of the chapter split of each file, and the books downloaded for online
 * reading. A file is named by its path and, inside an archive, by its entry (chapterName; none is
 * kept as ""). open() comes first and close() last.
 */
public class ChapterInfoDatabase {
    private static final String DB_NAME = "chapterinfo.db";
    private static final int DB_VERSION = 1;
    private static final String SPLIT = "chaptersplitstate";
    private static final String CHAPTER = "chapterinfo";
    private static final String BOOK = "bookinfo";
    private static final String FILE = "AbsoluteFileName=? AND ChapterName=?";

    private static Helper helper;

    /** The open database; null while closed. */
    public SQLiteDatabase database;
    private String currentPath;
    private String currentChapter;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // State is column 3: SmartSplitChapter reads it by position.
            db.execSQL("CREATE TABLE " + SPLIT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " AbsoluteFileName TEXT, ChapterName TEXT, State INTEGER, Result INTEGER)");
            db.execSQL("CREATE TABLE " + CHAPTER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT,"
                    + " Offset INTEGER, AbsoluteFileName TEXT, ChapterName TEXT, Percent INTEGER)");
            // Chapter index, site id, book id and site flag are columns 9 to 12: the reader reads
            // them by position.
            db.execSQL("CREATE TABLE " + BOOK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " AbsoluteFileName TEXT, ChapterName TEXT, VolumeId TEXT, DownloadPath TEXT,"
                    + " Progress INTEGER, State INTEGER, Time INTEGER, ChapterCount INTEGER,"
                    + " ChapterIndex INTEGER, SiteId TEXT, BookId TEXT, SiteFlag INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String[] file(String path, String chapterName) {
        return new String[] { String.valueOf(path), chapterName == null ? "" : chapterName };
    }

    public boolean open() {
        try {
            synchronized (ChapterInfoDatabase.class) {
                if (helper == null) {
                    helper = new Helper(ApplicationInit.appContext);
                }
            }
            database = helper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    public boolean open(Context context) {
        return open();
    }

    /**
     * The helper keeps the connection; closing lets go of this handle, and undoes a transaction
     * of this thread that was not ended.
     */
    public void close() {
        endTransaction();
        database = null;
    }

    // ---- the split state of a file ----

    /** The state of the file's chapter split; 0 when it was never split. */
    public int getSplitState(String path, String chapterName) {
        Cursor cursor = database.query(SPLIT, new String[] { "State" }, FILE, file(path, chapterName), null, null,
                null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public int getType(String path, String chapterName) {
        return getSplitState(path, chapterName);
    }

    public void updateSplitState(String path, String chapterName, int state, int result) {
        ContentValues values = new ContentValues();
        values.put("State", state);
        values.put("Result", result);
        saveSplit(path, chapterName, values);
    }

    /** Sets the state and keeps the result. */
    public void setBookState(String path, String chapterName, int state) {
        ContentValues values = new ContentValues();
        values.put("State", state);
        saveSplit(path, chapterName, values);
    }

    private void saveSplit(String path, String chapterName, ContentValues values) {
        if (database.update(SPLIT, values, FILE, file(path, chapterName)) == 0) {
            String[] key = file(path, chapterName);
            values.put("AbsoluteFileName", key[0]);
            values.put("ChapterName", key[1]);
            database.insert(SPLIT, null, values);
        }
    }

    // ---- the chapters of a file ----

    /** The chapters of the file in text order: id, title, offset, percent. */
    public Cursor queryBookmarks(String path, String chapterName) {
        return database.query(CHAPTER, new String[] { "_id", "Title", "Offset", "Percent" }, FILE,
                file(path, chapterName), null, null, "Offset ASC");
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /** Ends the transaction begun on this thread, if any. */
    public void endTransaction() {
        if (database != null && database.inTransaction()) {
            database.endTransaction();
        }
    }

    /** Drops the chapters found in the file (every entry of an archive). */
    public void deleteChapters(String path) {
        database.delete(CHAPTER, "AbsoluteFileName=?", new String[] { String.valueOf(path) });
    }

    public void insertChapter(String path, String title, long offset, String chapterName, int percent) {
        ContentValues values = new ContentValues();
        String[] key = file(path, chapterName);
        values.put("AbsoluteFileName", key[0]);
        values.put("ChapterName", key[1]);
        values.put("Title", title);
        values.put("Offset", offset);
        values.put("Percent", percent);
        database.insert(CHAPTER, null, values);
    }

    /** Starts writing the chapters of a book anew; endBook() keeps them. */
    public void beginBook(String path) {
        beginTransaction();
        deleteChapters(path);
    }

    public void addChapter(String path, String title, long offset, String chapterName, int percent) {
        insertChapter(path, title, offset, chapterName, percent);
    }

    public void endBook(String path) {
        setTransactionSuccessful();
        endTransaction();
    }

    // ---- the downloaded books ----

    /** The row of the downloaded book file; columns 9 to 12: chapter index, site id, book id, site flag. */
    public Cursor queryBook(String path) {
        return database.query(BOOK, null, "AbsoluteFileName=?", new String[] { String.valueOf(path) }, null, null,
                "Time DESC");
    }

    /** The state kept for the online book; 0 when none is kept. */
    public int getState(String bookId) {
        return readBookInt("State", bookId);
    }

    /** The number of chapters kept for the online book; 0 when none is kept. */
    public int getChapterCount(String bookId) {
        return readBookInt("ChapterCount", bookId);
    }

    private int readBookInt(String column, String bookId) {
        Cursor cursor = database.query(BOOK, new String[] { column }, "BookId=?",
                new String[] { String.valueOf(bookId) }, null, null, "Time DESC");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Opens the database for save() and finish(). */
    public void setContext(Context context) {
        open(context);
    }

    /** The file that save() records. */
    public void setPath(String path, String chapterName) {
        currentPath = path;
        currentChapter = chapterName;
    }

    /** Records the downloaded file of a volume: where it was put and how far it got. */
    public void save(String path, String volumeId, String downloadPath, int progress) {
        if (database == null && !open()) {
            return;
        }
        String filePath = path != null ? path : currentPath;
        String[] key = file(filePath, currentChapter);
        ContentValues values = new ContentValues();
        values.put("VolumeId", volumeId);
        values.put("DownloadPath", downloadPath);
        values.put("Progress", progress);
        values.put("Time", System.currentTimeMillis());
        if (database.update(BOOK, values, FILE, key) == 0) {
            values.put("AbsoluteFileName", key[0]);
            values.put("ChapterName", key[1]);
            database.insert(BOOK, null, values);
        }
    }

    public void finish() {
        close();
    }
}
