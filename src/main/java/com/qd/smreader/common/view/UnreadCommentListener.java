package com.qd.smreader.common.view;

import com.qd.netprotocol.NdUnReadCommentData;
import com.qd.smreader.chat.UnreadCounter;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.home.ShuCheng;

final class UnreadCommentListener implements ResultListener {
    final MessageReminderView reminderView;

    UnreadCommentListener(MessageReminderView reminderView) {
        this.reminderView = reminderView;
    }

    public final void onPulled(int pathid, Object result, RequestParams params) {
        // The result is cast without a check; the count goes to the slide menu (once the shell has
        // built it) and the unread counter, and the icon shows it with the unread chat messages.
        NdUnReadCommentData data = (NdUnReadCommentData) result;
        ShuCheng shell = ShuCheng.getInstance();
        if (shell != null && shell.getSlideMenuHelper() != null) {
            shell.getSlideMenuHelper().setCommentCount(data.noReadCommentCount);
        }
        UnreadCounter.getInstance().setSecondaryCount(data.noReadCommentCount);
        reminderView.setMessageCount(UnreadCounter.getInstance().getTotalCount(), true);
    }

    /**
     * Errors are ignored, so the previous counts stay displayed.
     */
    public final void onError(int error, int pathid, RequestParams params) {
    }
}
