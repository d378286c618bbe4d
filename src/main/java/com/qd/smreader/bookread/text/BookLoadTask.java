package com.qd.smreader.bookread.text;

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
    protected Boolean doInBackground(String... params) {
        activity.loadContent();
        return activity.chapterSource != null;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded && !activity.isFinishing()) {
            activity.messageHandler.sendEmptyMessage(105);
        }
    }
}
