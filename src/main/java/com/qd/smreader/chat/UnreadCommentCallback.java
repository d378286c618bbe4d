package com.qd.smreader.chat;

import android.content.Context;
import android.text.TextUtils;

import com.qd.netprotocol.ReadCommentData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * The book's latest comment time against the time the user last opened its comments (prefs
 * "Read_comment_time"): a newer comment shows the tip over the room. Both times are
 * "yyyy-MM-dd HH:mm:ss", so they compare as text.
 */
final class UnreadCommentCallback implements ResultListener<ReadCommentData> {
    final ChatRoomActivity activity;

    UnreadCommentCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPulled(int requestCode, ReadCommentData data, RequestParams params) {
        if (data == null || TextUtils.isEmpty(data.lastCommentTime) || TextUtils.isEmpty(activity.bookId)) {
            return;
        }
        String readTime = activity.getSharedPreferences("Read_comment_time", Context.MODE_PRIVATE).getString(activity.bookId, "");
        if (data.lastCommentTime.compareTo(readTime) > 0) {
            // At least one comment is new.
            ChatRoomActivity.showCommentTip(activity, 1);
        }
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
    }
}
