package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.loading.BookReadManager;

import android.os.AsyncTask;

/**
 * Opens the book off the UI thread, then lets the reader set up its text panel (message 105).
 */
final class BookLoadTask extends AsyncTask<String, Void, Boolean> {
    private final TextViewerActivity activity;

    BookLoadTask(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        BookReadManager.getInstance().begin();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        activity.loadContent();
        return activity.chapterSource != null;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        // Readers waiting to close are told on the UI thread.
        BookReadManager.getInstance().end();
        if (loaded && !activity.isFinishing()) {
            activity.messageHandler.sendEmptyMessage(105);
        }
    }
}
