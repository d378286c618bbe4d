package com.qd.smreader.bookread.text.textpanel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Replays a page rebuild that arrived while another one was still waiting to be drawn.
 */
final class PageHandler extends Handler {
    private final TextDraw draw;

    PageHandler(TextDraw draw) {
        super(Looper.getMainLooper());
        this.draw = draw;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            draw.reloadPages(draw.refreshFont);
        }
    }
}
