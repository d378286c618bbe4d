package com.qd.smreader.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookShelfPanel;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreaderlib.util.Logger;

/**
 * Offers to go on with the book read last: the newest row of the reading history, opened through
 * the shelf's history dispatcher.
 */
public final class LastReadDialog {

    private final Activity activity;

    public LastReadDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final FavoriteBook book = loadLastRead();
        if (book == null || activity == null || activity.isFinishing()) {
            return;
        }
        String name = book.getBookName();
        if (TextUtils.isEmpty(name)) {
            String path = book.getPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        new CustomDialogBuilder(activity).setTitle(R.string.last_read_title)
                .setMessage(activity.getString(R.string.last_read_message, name, book.getPercent()))
                .setPositiveButton(R.string.last_read_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new BookShelfPanel(activity).openBook(book);
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /** The newest history row (the last one of the query), or null. */
    private static FavoriteBook loadLastRead() {
        FavoriteDatabase database = new FavoriteDatabase();
        Cursor cursor = null;
        try {
            if (database.open()) {
                cursor = database.queryHistory();
                if (cursor != null && cursor.moveToLast()) {
                    return FavoriteDatabase.readHistoryBook(cursor);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            FavoriteDatabase.closeCursor(cursor);
            database.close();
        }
        return null;
    }
}
