package com.qd.smreader.bookread.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The NDB shelf: the magazines and serials the user follows, each with its cover picture and the
 * number of issues not read yet (column 8 of a row, the cover's path being column 1).
 */
public final class ndbBookshelf {
    private static final String TABLE = "ndb_shelf";

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "ndbshelf.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_path TEXT, name TEXT,"
                    + " path TEXT, book_id TEXT, type INTEGER, issue INTEGER, update_time INTEGER, unread INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private final Helper helper;
    private SQLiteDatabase db;

    public ndbBookshelf(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    /** Every followed book, the one updated last first. */
    public Cursor query() {
        return db.query(TABLE, null, null, null, null, null, "update_time DESC");
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
