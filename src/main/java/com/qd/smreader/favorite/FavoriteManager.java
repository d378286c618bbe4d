package com.qd.smreader.favorite;

import android.database.Cursor;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of the books in the reading history that still exist, for the shelf. load() reads
 * them; release() forgets them.
 */
public final class FavoriteManager {
    private static final FavoriteManager INSTANCE = new FavoriteManager();

    private final List<File> files = new ArrayList<File>();
    private boolean loaded;

    private FavoriteManager() {
    }

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized void load() {
        files.clear();
        FavoriteDatabase database = new FavoriteDatabase();
        Cursor cursor = null;
        try {
            if (database.open()) {
                cursor = database.queryFavoriteBooks();
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        File file = new File(path);
                        if (file.isFile()) {
                            files.add(file);
                        }
                    }
                }
                loaded = true;
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            FavoriteDatabase.closeCursor(cursor);
            database.close();
        }
    }

    /** Reads the history's books again. */
    public void refresh() {
        load();
    }

    /** Whether the shelf item is a book of the reading history. */
    public synchronized boolean isFavorite(BookItem item) {
        return item != null && item.getFile() != null && files.contains(item.getFile());
    }

    public synchronized List<File> getFiles() {
        return new ArrayList<File>(files);
    }

    public synchronized void release() {
        files.clear();
        loaded = false;
    }
}
