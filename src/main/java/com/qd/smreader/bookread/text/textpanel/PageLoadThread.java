package com.qd.smreader.bookread.text.textpanel;

import android.os.Handler;

/**
 * Builds the page after the last one in scroll mode off the UI thread.
 */
final class PageLoadThread extends Thread {
    private final TextDraw draw;
    private final Handler handler;

    PageLoadThread(TextDraw draw, Handler handler) {
        this.draw = draw;
        this.handler = handler;
    }

    @Override
    public void run() {
        draw.updatingPages = true;
        try {
            draw.appendNextPage();
        } finally {
            draw.updatingPages = false;
        }
        draw.postInvalidate();
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
