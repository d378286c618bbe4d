/*
 * On each touch-down, hides the soft keyboard and the emoji panel.
 */
package com.qd.smreader.chat;

import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class ChatRoomTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DisplayUtil.hideKeyboard(activity.editText);
            if (activity.emojiLayout != null) {
                activity.emojiLayout.hideEmojiPanel(false);
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still handles its own
        // scrolling and clicks.
        return false;
    }

    final ChatRoomActivity activity;

    ChatRoomTouchListener(ChatRoomActivity activity) {
        this.activity = activity;
    }
}
