package com.qd.smreader.emoji;

/**
 * Told when EmojiLayout shows or hides its emoji panel.
 */
public interface EmojiViewListener {
    void onEmojiPanelShow();

    void onEmojiPanelHide();
}
