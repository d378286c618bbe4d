package com.qd.smreaderlib.util;

import android.content.Context;
import android.text.TextUtils;

import com.qd.smreader.favorite.FavoriteDatabase;

/**
 * Keeps an online book first in the reading history when its pages are left.
 */
public final class ReadHistoryUtil {

    private ReadHistoryUtil() {
    }

    /**
     * Marks the book read now: its history row is found by the address it was opened from, else
     * by its id. source tells which screen records it (1: the chapter list); a book with no
     * history row is left out.
     */
    public static void record(String url, String bookId, int source, Context context) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(bookId)) {
            return;
        }
        FavoriteDatabase database = new FavoriteDatabase();
        try {
            if (database.open()) {
                database.saveHistory(url, bookId);
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            database.close();
        }
    }
}
