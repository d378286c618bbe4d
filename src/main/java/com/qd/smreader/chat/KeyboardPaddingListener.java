package com.qd.smreader.chat;

import com.qd.smreader.KeyboardStateListener;

/**
 * The keyboard and the emoji panel take turns below the input; when either changes, the list
 * moves back to its last message.
 */
final class KeyboardPaddingListener implements KeyboardStateListener {
    final ChatRoomActivity activity;

    KeyboardPaddingListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(boolean shown, int height) {
        if (shown && activity.emojiLayout != null) {
            activity.emojiLayout.hideEmojiPanel(false);
        }
        ChatRoomActivity.postDelayedRefresh(activity);
    }
}
