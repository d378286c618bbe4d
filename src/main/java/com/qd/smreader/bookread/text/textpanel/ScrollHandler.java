package com.qd.smreader.bookread.text.textpanel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Redraws the text panel while it scrolls (message 0) and once more when scrolling stops, with
 * the reading progress refreshed (message 1).
 */
final class ScrollHandler extends Handler {
    private final TextDraw draw;

    ScrollHandler(TextDraw draw) {
        super(Looper.getMainLooper());
        this.draw = draw;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            draw.setPercentInvalidate();
        }
        draw.invalidate();
    }
}
