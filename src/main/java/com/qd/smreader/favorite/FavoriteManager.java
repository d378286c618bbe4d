package com.qd.smreader.favorite;

import android.database.Cursor;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookshelf.ShelfFileFilter;
import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreaderlib.util.Logger;

import com.qd.smreaderlib.util.storage.StoragePaths;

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

    /**
     * The history's books that the shelf's own listing does not show (the books in its folder and in
     * the folders shown on it), for the shelf to show beside them.
     */
    public synchronized List<File> getFiles() {
        File shelf = new File(StoragePaths.getRootPath());
        ShelfFileFilter filter = new ShelfFileFilter(ApplicationInit.appContext);
        List<File> others = new ArrayList<File>();
        for (File file : files) {
            File folder = file.getParentFile();
            if (!shelf.equals(folder) && !(shelf.equals(folder.getParentFile()) && filter.accept(folder))) {
                others.add(file);
            }
        }
        return others;
    }

    public synchronized void release() {
        files.clear();
        loaded = false;
    }
}
