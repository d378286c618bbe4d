/*
 * Handler that drives a MarqueeTextView. Message 1010 advances the offset by one frame, wraps it
 * back to the start offset at the scroll end, and redraws. Message 1020 starts the marquee.
 */
package com.qd.smreader.common.view;

import android.os.Handler;
import android.os.Message;

final class MarqueeHandler extends Handler {
    final MarqueeTextView marqueeView;

    MarqueeHandler(MarqueeTextView marqueeView) {
        this.marqueeView = marqueeView;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1010) {
            marqueeView.updateOffset();
            marqueeView.updateState();
            marqueeView.offset = marqueeView.isScrollEnd() ? marqueeView.getStartOffset() : marqueeView.offset;
            // The next frame is scheduled only while autoScroll is on or arg1 is 1; otherwise this
            // frame is the last.
            if (marqueeView.autoScroll || msg.arg1 == 1) {
                marqueeView.scheduleNextFrame();
            }
            marqueeView.invalidate();
        } else if (msg.what == 1020) {
            marqueeView.startMarquee();
        } else {
            super.handleMessage(msg);
        }
    }
}
