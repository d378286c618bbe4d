package com.qd.smreader.bookshelf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Looks up the shelf's scan records of the books downloaded for an online book.
 */
public final class BookshelfQuery {

    /** The records of the book id, newest scan first; empty when there is none. */
    public ArrayList<ScanItem> findByBookId(String bookId) {
        ArrayList<ScanItem> result = new ArrayList<ScanItem>();
        if (bookId == null) {
            return result;
        }
        SQLiteDatabase db = BookFileUtil.getDatabase();
        Cursor cursor = db.query(BookFileUtil.TABLE, null, "book_id = ?", new String[] {bookId}, null, null,
                "scan_time DESC");
        try {
            while (cursor.moveToNext()) {
                result.add(BookFileUtil.toScanItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The record of the book id, or else of a book of that title; null when there is none. */
    public ScanItem find(String bookId, String title) {
        ArrayList<ScanItem> byId = findByBookId(bookId);
        if (!byId.isEmpty()) {
            return byId.get(0);
        }
        if (title == null) {
            return null;
        }
        Cursor cursor = BookFileUtil.getDatabase().query(BookFileUtil.TABLE, null, "title = ?", new String[] {title},
                null, null, "scan_time DESC");
        try {
            return cursor.moveToFirst() ? BookFileUtil.toScanItem(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
