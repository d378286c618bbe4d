package com.qd.smreader.bookshelf;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes the folder of the delete dialog with its books in the background, then shows the shelf
 * without it.
 */
final class DeleteFolderTask extends AsyncTask<Void, Void, Void> {
    final BookShelfActivity activity;

    DeleteFolderTask(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.editController.setBusy(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        BookFileUtils.deleteBook(null, null, (File) activity.deleteTarget, activity.localBookList, activity.bookmarkDb,
                activity.favoriteDb);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.editController.setBusy(false);
        activity.fileList.remove(activity.deleteTarget);
        activity.hideWaiting();
        activity.refreshAfterDelete();
    }
}
