package com.qd.smreader.bookshelf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.Toast;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemStatusManager;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.HistoryRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shelf's record of the book files it has met: a scan marks a file new until it is read
 * once, keeps the online book a file belongs to, and forgets files that are gone. Also the shelf's
 * mode setting, and which files count as books.
 */
public final class BookFileUtil {

    static final String TABLE = "scan_item";

    private static final String PREFS = "bookshelf_mode";

    private static ScanDatabase database;

    /** The state of each path met by the last scans. */
    private static final Map<String, ItemType> statuses = new HashMap<String, ItemType>();

    /** The shelf that forgets the files a scan finds gone, if one is set. */
    private static ShelfAdapter bookList;

    private BookFileUtil() {
    }

    private static final class ScanDatabase extends SQLiteOpenHelper {
        ScanDatabase(Context context) {
            super(context, "bookshelf_scan.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (path TEXT PRIMARY KEY, scan_time INTEGER, status INTEGER,"
                    + " book_id TEXT, title TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new ScanDatabase(ApplicationInit.appContext);
        }
        return database.getWritableDatabase();
    }

    static ScanItem toScanItem(Cursor cursor) {
        ScanItem item = new ScanItem(cursor.getString(cursor.getColumnIndexOrThrow("path")),
                cursor.getLong(cursor.getColumnIndexOrThrow("scan_time")),
                ItemType.values()[cursor.getInt(cursor.getColumnIndexOrThrow("status"))]);
        item.bookId = cursor.getString(cursor.getColumnIndexOrThrow("book_id"));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        return item;
    }

    private static ScanItem findByPath(String path) {
        Cursor cursor = getDatabase().query(TABLE, null, "path = ?", new String[] {path}, null, null, null);
        try {
            return cursor.moveToFirst() ? toScanItem(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Opens the record, so the first scan does not wait for it. */
    public static void init() {
        getDatabase();
    }

    /** The record of a scanned path: a path met before keeps its state, a new one gets type. */
    public static ScanItem createScanItem(String path, long scanTime, ItemType type) {
        ScanItem known = findByPath(path);
        ScanItem item = new ScanItem(path, scanTime, known != null ? known.status : type);
        if (known != null) {
            item.bookId = known.bookId;
            item.title = known.title;
        }
        return item;
    }

    public static void saveScanItems(List<ScanItem> items) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (ScanItem item : items) {
                ContentValues values = new ContentValues();
                values.put("path", item.path);
                values.put("scan_time", item.scanTime);
                values.put("status", item.status.ordinal());
                values.put("book_id", item.bookId);
                values.put("title", item.title);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void updateStatus(String path, ItemType status) {
        synchronized (statuses) {
            statuses.put(path, status);
        }
    }

    /** Forgets the records of files of the folder that are no longer on the card. */
    public static void finishScan(File dir) {
        if (dir == null) {
            return;
        }
        String prefix = dir.getAbsolutePath() + File.separator;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query(TABLE, new String[] {"path"}, "substr(path, 1, ?) = ?",
                new String[] {String.valueOf(prefix.length()), prefix}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path.indexOf(File.separatorChar, prefix.length()) < 0 && !new File(path).exists()) {
                    db.delete(TABLE, "path = ?", new String[] {path});
                    synchronized (statuses) {
                        statuses.remove(path);
                    }
                    if (bookList != null) {
                        bookList.onDeleted(path);
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    public static void setBookList(ShelfAdapter adapter) {
        bookList = adapter;
    }

    /** Whether a scan has met the path before. */
    public static boolean isRecorded(String path) {
        synchronized (statuses) {
            if (statuses.containsKey(path)) {
                return true;
            }
        }
        return findByPath(path) != null;
    }

    /** A book renamed on the shelf is known under its new name, and is not new. */
    public static void recordRenamed(String path) {
        ScanItem item = createScanItem(path, System.currentTimeMillis(), ItemType.OLD);
        item.status = ItemType.OLD;
        saveScanItems(java.util.Collections.singletonList(item));
        updateStatus(path, ItemType.OLD);
    }

    /** Forgets the states kept in memory and the shelf. */
    public static void release() {
        synchronized (statuses) {
            statuses.clear();
        }
        bookList = null;
    }

    /** A book that was read once is no longer new. */
    public static void recordRead(File file) {
        if (file == null) {
            return;
        }
        String path = file.getAbsolutePath();
        updateStatus(path, ItemType.OLD);
        ContentValues values = new ContentValues();
        values.put("status", ItemType.OLD.ordinal());
        getDatabase().update(TABLE, values, "path = ?", new String[] {path});
    }

    /** Files and folders whose name starts with a dot stay off the shelf. */
    public static boolean isHidden(String path) {
        return !TextUtils.isEmpty(path) && new File(path).getName().startsWith(".");
    }

    /** A book is flagged while it is new; folders never are. */
    public static boolean isFlagged(String path, boolean isDirectory) {
        if (isDirectory) {
            return false;
        }
        synchronized (statuses) {
            return statuses.get(path) == ItemType.NEW;
        }
    }

    /** The name a book shows: the title it was downloaded under, or its file name. */
    public static String getDisplayName(String path) {
        ScanItem item = findByPath(path);
        if (item != null && !TextUtils.isEmpty(item.title)) {
            return item.title;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && !new File(path).isDirectory() ? name.substring(0, dot) : name;
    }

    /** The online book id of a file: the one it was read under (its history), else the one it was downloaded for, or null. */
    public static String getBookKey(String path) {
        FavoriteDatabase history = new FavoriteDatabase();
        HistoryRecord record = history.open() ? history.getRecord(path) : null;
        history.close();
        if (record != null && !TextUtils.isEmpty(record.getBookId())) {
            return record.getBookId();
        }
        ScanItem item = findByPath(path);
        return item != null ? item.bookId : null;
    }

    /** The file downloaded for an online book id, or null. */
    public static String getPathById(String bookId) {
        ScanItem item = new BookshelfQuery().find(bookId, null);
        return item != null ? item.path : null;
    }

    /** Whether the name has a book suffix (R.array.list_file); mustExist asks for the file too. */
    public static boolean isBookFile(String path, boolean mustExist) {
        if (TextUtils.isEmpty(path) || (mustExist && !new File(path).isFile())) {
            return false;
        }
        String lower = path.toLowerCase(Locale.getDefault());
        for (String suffix : ApplicationInit.appContext.getResources().getStringArray(R.array.list_file)) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** A folder opened from the shelf moves to the front of its folder. */
    public static void onOpenDirectory(File dir) {
        if (dir != null) {
            BookshelfItemStatusManager.getInstance().onFolderEntered(dir.getAbsolutePath());
        }
    }

    // ---- the shelf mode: 0 none, 1 updated shelf, 2 old shelf kept ----

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getState() {
        return prefs().getInt("state", 0);
    }

    public static void setState(int state) {
        prefs().edit().putInt("state", state).commit();
    }

    /** Set when a new version changed the shelf and the user was not told yet. */
    public static boolean needsUpdatePrompt() {
        return prefs().getBoolean("update_prompt", false);
    }

    /** Tells the user the shelf changed, once: mode 1 a new shelf, mode 2 an older version's. */
    public static void showPrompt(int mode) {
        prefs().edit().putBoolean("update_prompt", false).putInt("state", mode).commit();
        int message = mode == 2 ? R.string.shelf_prompt_old : R.string.shelf_prompt_new;
        Toast.makeText(ApplicationInit.appContext, message, Toast.LENGTH_LONG).show();
    }
}
