/*
 * Background task that writes one reading-history entry, made of the book's file path and record
 * key, to the favorite database.
 */
package com.qd.smreader.bookshelf;

import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.util.BackgroundTask;
import com.qd.smreaderlib.util.Logger;

final class FavoriteSaveTask extends BackgroundTask {
    private final FavoriteBook history;
    final BookShelfPanel panel;

    FavoriteSaveTask(BookShelfPanel bookShelfPanel, FavoriteBook favoriteBook) {
        this.panel = bookShelfPanel;
        this.history = favoriteBook;
    }

    @Override
    public final void execute() {
        FavoriteDatabase favorDB = null;
        // Any failure while opening or saving is logged and swallowed. The finally block closes
        // the database only when it was created and still reports itself open.
        try {
            favorDB = new FavoriteDatabase();
            favorDB.open();
            favorDB.saveHistory(this.history.getFilePath(), this.history
                    .getRecordKey());
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (favorDB != null && favorDB.isOpen()) {
                favorDB.close();
            }
        }
    }
}
