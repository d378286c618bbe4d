package com.qd.smreader.bookshelf;

import android.database.Cursor;
import android.text.TextUtils;

import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.ReadRecord;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * Finds in the reading history the book read last at a shelf path: the book itself, or for a
 * folder the newest book read inside it.
 */
public final class BookReadHelper {

    private BookReadHelper() {
    }

    /**
     * The path of the book read last at path, "" when none was read there; the record is the
     * caller's, for the reading position.
     */
    public static String getLastReadPath(String path, ReadRecord record) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String folderPrefix = path + File.separator;
        FavoriteDatabase database = new FavoriteDatabase();
        Cursor cursor = null;
        try {
            if (database.open()) {
                cursor = database.queryHistory();
                // The newest rows come last.
                if (cursor != null && cursor.moveToLast()) {
                    do {
                        String bookPath = StoragePaths.toRealPath(cursor.getString(0));
                        if (bookPath == null) {
                            bookPath = cursor.getString(0);
                        }
                        if (bookPath != null && (bookPath.equals(path) || bookPath.startsWith(folderPrefix))) {
                            return bookPath;
                        }
                    } while (cursor.moveToPrevious());
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            FavoriteDatabase.closeCursor(cursor);
            database.close();
        }
        return "";
    }
}
