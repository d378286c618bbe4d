package com.qd.smreader.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qd.smreader.util.DisplayUtil;

/**
 * Puts the keyboard up for the input when the input bar is shown.
 */
final class RecommendHandler extends Handler {
    final ChatRoomActivity activity;

    RecommendHandler(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.emojiLayout != null && activity.emojiLayout.getVisibility() == View.VISIBLE
                && activity.editText != null && !activity.isFinishing()) {
            activity.editText.requestFocus();
            DisplayUtil.showKeyboard(activity.editText);
        }
    }
}
