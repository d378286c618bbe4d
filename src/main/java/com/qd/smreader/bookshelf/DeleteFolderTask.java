package com.qd.smreader.bookshelf;

import android.os.AsyncTask;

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
        BookFileUtils.deleteFile(activity.fileList, activity.deleteIndex, activity.localBookList, activity.bookmarkDb,
                activity.favoriteDb);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.editController.setBusy(false);
        activity.hideWaiting();
        activity.refreshAfterDelete();
    }
}
