package com.qd.smreader.bookread.ndb.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import com.qd.smreader.download.DownloadData;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

/**
 * The downloads the user started (books, magazines, apps), kept across runs so the shelf can show
 * them and an update can tell whether its file is already on the way. Each is stored whole, keyed
 * by its type and id, with its state.
 */
public final class DownloadDataManager {
    private static final String TABLE = "download";
    private static Helper helper;

    private DownloadDataManager() {
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "ndbdownload.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (type INTEGER, id TEXT, name TEXT, state INTEGER, data BLOB,"
                    + " added INTEGER, PRIMARY KEY (type, id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized void init(Context context) {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext());
        }
    }

    private static SQLiteDatabase database() {
        return helper == null ? null : helper.getWritableDatabase();
    }

    /** Keeps the download, replacing an earlier one of the same type and id. */
    public static synchronized void addDownload(DownloadData data) {
        SQLiteDatabase db = database();
        if (db == null || data == null) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            ContentValues values = new ContentValues();
            values.put("type", data.getType());
            values.put("id", String.valueOf(data.getId()));
            values.put("name", data.getName());
            values.put("state", data.getState());
            values.put("data", parcel.marshall());
            values.put("added", System.currentTimeMillis());
            db.replace(TABLE, null, values);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            parcel.recycle();
        }
    }

    /** Keeps the new state of a kept download, in its place in the list. */
    public static synchronized void update(Context context, DownloadData data) {
        init(context);
        Parcel parcel = Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            ContentValues values = new ContentValues();
            values.put("state", data.getState());
            values.put("data", parcel.marshall());
            database().update(TABLE, values, "type=? AND id=?",
                    new String[] {String.valueOf(data.getType()), String.valueOf(data.getId())});
        } finally {
            parcel.recycle();
        }
    }

    /** Whether a download is waiting or running. */
    public static synchronized boolean hasActiveDownloads() {
        SQLiteDatabase db = database();
        if (db == null) {
            return false;
        }
        Cursor cursor = db.query(TABLE, new String[] {"id"}, "state=? OR state=?",
                new String[] {String.valueOf(DownloadData.STATE_WAITING), String.valueOf(DownloadData.STATE_DOWNLOADING)},
                null, null, null, "1");
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** The state of a kept download of that type and id (or, without an id, that name); -1 when none. */
    public static synchronized int getDownloadState(Context context, int type, String id, String name) {
        init(context);
        Cursor cursor = database().query(TABLE, new String[] {"state"}, "type=? AND (id=? OR name=?)",
                new String[] {String.valueOf(type), String.valueOf(id), String.valueOf(name)}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** Every kept download, the oldest first. */
    public static synchronized ArrayList<DownloadData> getDownloadList(Context context) {
        init(context);
        ArrayList<DownloadData> list = new ArrayList<DownloadData>();
        Cursor cursor = database().query(TABLE, new String[] {"data"}, null, null, null, null, "added ASC");
        try {
            while (cursor.moveToNext()) {
                byte[] bytes = cursor.getBlob(0);
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(bytes, 0, bytes.length);
                    parcel.setDataPosition(0);
                    list.add(DownloadData.CREATOR.createFromParcel(parcel));
                } finally {
                    parcel.recycle();
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
