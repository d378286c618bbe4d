package com.qd.smreader.bookread.text.textpanel;

import android.os.Handler;

import com.qd.smreader.setting.SettingManager;

/**
 * Builds the page before the first one off the UI thread: in scroll mode in front of the page
 * list, in page mode into the slot before index.
 */
final class PageLoadAtThread extends Thread {
    private final TextDraw draw;
    private final int index;
    private final Handler handler;

    PageLoadAtThread(TextDraw draw, int index, Handler handler) {
        this.draw = draw;
        this.index = index;
        this.handler = handler;
    }

    @Override
    public void run() {
        draw.updatingPages = true;
        try {
            if (SettingManager.getInstance().getReadMode() == 0) {
                draw.prependPrevPage();
            } else {
                TextDraw.loadPrevPageOf(draw, index);
            }
        } finally {
            draw.updatingPages = false;
        }
        draw.postInvalidate();
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
