package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.loading.BookReadManager;

/**
 * Leaves the reader once the book that was still loading is done.
 */
final class ExitLoadingListener implements BookReadManager.LoadingListener {
    private final TextViewerActivity activity;

    ExitLoadingListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFinished() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishReader();
            }
        });
    }
}
