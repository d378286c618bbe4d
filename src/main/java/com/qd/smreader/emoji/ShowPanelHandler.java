package com.qd.smreader.emoji;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qd.smreader.R;

/**
 * Shows the emoji panel once the keyboard has been asked to hide; the emoji button then shows
 * the keyboard icon.
 */
final class ShowPanelHandler extends Handler {
    final EmojiLayout layout;

    ShowPanelHandler(EmojiLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (layout.emojiPanel != null && layout.emojiPanel.getVisibility() != View.VISIBLE) {
            layout.emojiPanel.setVisibility(View.VISIBLE);
            layout.emojiButton.setBackgroundResource(R.drawable.btn_chat_keyboard_nor);
            if (layout.emojiViewListener != null) {
                layout.emojiViewListener.onEmojiPanelShow();
            }
        }
    }
}
