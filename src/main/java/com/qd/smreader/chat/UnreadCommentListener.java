package com.qd.smreader.chat;

import com.qd.netprotocol.NdUnReadCommentData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.home.ShuCheng;

/**
 * Sends the server's unread-comment count to both the slide menu badge and the shared unread
 * counter. Errors are ignored, so both keep their previous values.
 */
final class UnreadCommentListener implements ResultListener {
    UnreadCommentListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }
    final ChatRoomListActivity activity;
    public final void onError(int code, int action, RequestParams params) {
    }

    public final void onPulled(int status, Object data, RequestParams params) {
        NdUnReadCommentData result = (NdUnReadCommentData) data;
        ShuCheng.getInstance().getSlideMenuHelper().setCommentCount(result.noReadCommentCount);
        UnreadCounter.getInstance().setSecondaryCount(result.noReadCommentCount);
    }
}
