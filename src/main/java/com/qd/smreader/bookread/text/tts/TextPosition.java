package com.qd.smreader.bookread.text.tts;

/**
 * Where reading aloud starts: the vertical position of the tapped line on the page.
 */
public final class TextPosition {
    private final int y;

    public TextPosition(int y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
