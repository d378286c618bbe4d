package com.qd.smreader.bookread.text;

import com.qd.smreader.zone.account.LoginCallback;

/**
 * After logging in to subscribe, the book's chapters are read online again.
 */
final class SubscribeLoginCallback implements LoginCallback {
    private final TextViewerActivity activity;
    private final String subscribeId;
    private final String bookName;

    SubscribeLoginCallback(TextViewerActivity activity, String subscribeId, String bookName) {
        this.activity = activity;
        this.subscribeId = subscribeId;
        this.bookName = bookName;
    }

    @Override
    public void logined() {
        activity.resumeOnlineReading(false, false, 0);
    }
}
