package com.qd.smreader.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qd.smreader.chat.model.ChatRoomInfo;

/**
 * The chat rooms of books, one row per book (resid): its room id, member count, unread count and
 * name. openDatabase() must come first and closeDatabase() last.
 */
public final class ChatRoomDatabase {
	private static final String DB_NAME = "chatroom.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "chat_room";
	private static final String[] COLUMNS = { "resid", "roomid", "usercount", "unreadcount", "roomname" };

	private static DbHelper helper;
	private final Context context;
	private SQLiteDatabase db;

	private static final class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (resid INTEGER PRIMARY KEY, roomid TEXT, usercount INTEGER,"
					+ " unreadcount INTEGER, roomname TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public ChatRoomDatabase(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		synchronized (ChatRoomDatabase.class) {
			if (helper == null) {
				helper = new DbHelper(context.getApplicationContext());
			}
		}
		db = helper.getWritableDatabase();
	}

	public void closeDatabase() {
		// The helper keeps the shared connection; only this handle is dropped.
		db = null;
	}

	/**
	 * Inserts or replaces the row of the room's book.
	 */
	public boolean saveRoom(ChatRoomInfo room) {
		if (db == null || room == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("resid", room.getResId());
		values.put("roomid", room.getRoomId());
		values.put("usercount", room.getUserCount());
		values.put("unreadcount", room.getUnreadCount());
		values.put("roomname", room.getRoomName());
		return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/**
	 * The room of the book resId, or null.
	 */
	public ChatRoomInfo getRoom(long resId) {
		if (db == null) {
			return null;
		}
		Cursor cursor = db.query(TABLE, COLUMNS, "resid = ?", new String[] { String.valueOf(resId) }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			ChatRoomInfo room = new ChatRoomInfo();
			room.setResId(cursor.getLong(0));
			room.setRoomId(cursor.getString(1));
			room.setUserCount(cursor.getInt(2));
			room.setUnreadCount(cursor.getInt(3));
			room.setRoomName(cursor.getString(4));
			return room;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The book whose room is roomId, or -1.
	 */
	public long findBookId(String roomId) {
		if (db == null || roomId == null) {
			return -1;
		}
		Cursor cursor = db.query(TABLE, new String[] { "resid" }, "roomid = ?", new String[] { roomId }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		} finally {
			cursor.close();
		}
	}

	public void clearRooms() {
		if (db != null) {
			db.delete(TABLE, null, null);
		}
	}
}
