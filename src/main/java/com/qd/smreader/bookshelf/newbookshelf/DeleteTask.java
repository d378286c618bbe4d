/*
 * Removes empty folders off the main thread. Then, on the UI thread, it posts message 6 to the
 * bookshelf handler, which hides the waiting dialog and exits edit mode.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.os.AsyncTask;

final class DeleteTask extends AsyncTask<Object, Object, Object> {

    final DeleteConfirmListener confirmListener;

    DeleteTask(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        NewBookshelf book = confirmListener.bookshelf;
        book.bookshelfDataManager.removeEmptyFolders();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        NewBookshelf book = confirmListener.bookshelf;
        // The message is posted through the handler, so the hide and exit steps run on its queue,
        // not inside this callback.
        book.shelfHandler.sendMessage(book.shelfHandler.obtainMessage(6));
    }
}
