package com.qd.smreader.bookread.text.textpanel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qd.smreader.bookread.text.textpanel.page.Page;

/**
 * Frees a page's bitmaps once it is no longer in the page list.
 */
final class RecycleHandler extends Handler {
    private final TextDraw draw;

    RecycleHandler(TextDraw draw) {
        super(Looper.getMainLooper());
        this.draw = draw;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || !(msg.obj instanceof Page) || draw.pages == null) {
            return;
        }
        Page page = (Page) msg.obj;
        for (int i = 0; i < draw.pages.capacity(); i++) {
            if (draw.pages.get(i) == page) {
                return;
            }
        }
        page.invalidateCache();
    }
}
