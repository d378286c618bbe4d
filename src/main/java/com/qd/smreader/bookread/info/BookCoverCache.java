package com.qd.smreader.bookread.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;

import java.io.File;

/**
 * Remembers the store books the user opened: id, type and address by name, and cover addresses
 * by id, so the reader and the shelf can show a book's details later.
 */
public final class BookCoverCache {
    private static final String PREFS = "book_cover_cache";
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    private BookCoverCache() {
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps a book's cover address under its id. */
    public static void put(String bookId, String coverUrl) {
        if (bookId != null && coverUrl != null) {
            prefs().edit().putString("cover_" + bookId, coverUrl).apply();
        }
    }

    /** Keeps the id, type and address of a store book under its name. */
    public static void save(String bookName, String bookId, int bookType, String url) {
        if (bookName == null || bookId == null) {
            return;
        }
        prefs().edit().putString("id_" + bookName, bookId).putInt("type_" + bookName, bookType)
                .putString("url_" + bookName, url).putLong("time_" + bookName, System.currentTimeMillis()).apply();
    }

    /**
     * What is known of the store book the file belongs to, found by the file's name; null for
     * books that did not come from the store.
     */
    public static BookInfo get(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        SharedPreferences prefs = prefs();
        String bookId = prefs.getString("id_" + name, null);
        if (bookId == null) {
            return null;
        }
        BookInfo info = new BookInfo();
        info.setBookId(bookId);
        info.setBookName(name);
        info.setFilePath(path);
        info.setImgUrl(prefs.getString("cover_" + bookId, null));
        info.setReadOnlineHref(prefs.getString("url_" + name, null));
        info.setResType(String.valueOf(prefs.getInt("type_" + name, 0)));
        return info;
    }

    /**
     * Chapter updates older than this are not marked new: a week before the first time the cache
     * was asked.
     */
    public static long getCutoffTime() {
        SharedPreferences prefs = prefs();
        long cutoff = prefs.getLong("cutoff", 0L);
        if (cutoff == 0L) {
            cutoff = System.currentTimeMillis() - WEEK_MS;
            prefs.edit().putLong("cutoff", cutoff).apply();
        }
        return cutoff;
    }
}
