package com.qd.smreader.bookshelf;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.File;

/**
 * Notes that a shelf book is opened: it is no longer new, and a book of an online book keeps that
 * book's id, which finds its chapter records and its updates.
 */
final class ShelfBookRecorder {

    private ShelfBookRecorder() {
    }

    static void record(String path, String bookId) {
        recordLocal(path);
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(bookId)) {
            ContentValues values = new ContentValues();
            values.put("book_id", bookId);
            BookFileUtil.getDatabase().update(BookFileUtil.TABLE, values, "path = ?", new String[] {path});
        }
    }

    static void recordLocal(String path) {
        if (!TextUtils.isEmpty(path)) {
            BookFileUtil.recordRead(new File(path));
        }
    }
}
