package com.qd.smreader.bookread.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The chapter records of shelf books, one row a book. Columns: 0 _id, 1 bookid, 2 bookname,
 * 3 isnew, 4 updatetime, 5 cacheurl, 6 lastchaptername, 7 totalnum, 8 chapternum.
 */
public final class ChapterDatabase {
	private static final String DB_NAME = "chapter.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "chapter_record";
	private static final String[] COLUMNS = { "_id", "bookid", "bookname", "isnew", "updatetime", "cacheurl", "lastchaptername",
			"totalnum", "chapternum" };

	private final Helper helper;
	private SQLiteDatabase db;

	public ChapterDatabase(Context context) {
		helper = new Helper(context.getApplicationContext());
	}

	public final void open() {
		db = helper.getWritableDatabase();
	}

	public final void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	public final Cursor queryAll() {
		return db.query(TABLE, COLUMNS, null, null, null, null, "_id");
	}

	/**
	 * The records of the books in a list of update keys (id_length_name_url, comma separated).
	 */
	public final Cursor query(String bookGroupIds) {
		ArrayList<String> ids = new ArrayList<String>();
		if (!TextUtils.isEmpty(bookGroupIds)) {
			for (String key : bookGroupIds.split(",")) {
				String id = key.split("_")[0];
				if (id.length() > 0) {
					ids.add(id);
				}
			}
		}
		if (ids.isEmpty()) {
			return null;
		}
		StringBuilder where = new StringBuilder("bookid IN (");
		for (int i = 0; i < ids.size(); i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		where.append(')');
		return db.query(TABLE, COLUMNS, where.toString(), ids.toArray(new String[ids.size()]), null, null, "_id");
	}

	public final ChapterRecord findRecord(String bookId) {
		Cursor cursor = db.query(TABLE, COLUMNS, "bookid=?", new String[] { bookId }, null, null, null);
		try {
			return cursor.moveToFirst() ? fromCursor(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public final int count() {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Whether the book's record already counts the chapter.
	 */
	public final boolean containsChapter(String bookId, int chapterId) {
		ChapterRecord record = findRecord(bookId);
		return record != null && record.totalNum >= chapterId;
	}

	public final boolean containsRecord(ChapterRecord record) {
		return record != null && containsChapter(record.bookId, record.totalNum);
	}

	/**
	 * Keeps the record as the book's only one.
	 */
	public final void insert(ChapterRecord record) {
		ContentValues values = new ContentValues();
		values.put("bookid", record.bookId);
		values.put("bookname", record.bookName);
		values.put("isnew", record.isNew ? 1 : 0);
		values.put("updatetime", record.updateTime);
		values.put("cacheurl", record.cacheUrl);
		values.put("lastchaptername", record.lastChapterName);
		values.put("totalnum", record.totalNum);
		values.put("chapternum", record.chapterNum);
		db.beginTransaction();
		try {
			db.delete(TABLE, "bookid=?", new String[] { record.bookId });
			db.insert(TABLE, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public final boolean deleteBook(String bookId) {
		return db.delete(TABLE, "bookid=?", new String[] { bookId }) > 0;
	}

	public static ChapterRecord fromCursor(Cursor cursor) {
		return new ChapterRecord(cursor.getString(1), cursor.getString(2), cursor.getLong(4), cursor.getString(5), cursor.getInt(3) != 0,
				cursor.getInt(8), cursor.getInt(7), cursor.getString(6));
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, bookname TEXT, isnew INTEGER, "
					+ "updatetime INTEGER, cacheurl TEXT, lastchaptername TEXT, totalnum INTEGER, chapternum INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
