package com.qd.smreader.bookshelf;

import com.qd.smreader.zone.MessageChecker;

/**
 * Hears how many messages the user has not read: the account button of the shelf shows a dot
 * while there are any.
 */
final class MessageCountListener implements MessageChecker.OnMessageCountListener {
    final BookShelfActivity activity;

    MessageCountListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageCount(int count) {
        activity.updateCover(count > 0, null, false, false);
    }
}
