/*
 * Tracks the auto-scroll line. Each onScroll adds y to an offset clamped between 0 and the screen
 * height, stores it in draw.autoScrollOffset and redraws. Each event is also passed to
 * draw.autoScrollListener when one is set.
 */
package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.bookread.text.autoscroll.AutoScrollListener;

final class ScrollListener implements AutoScrollListener {

    private int offset;

    private int lastOffset;

    private final int maxOffset;

    public ScrollListener(TextDraw draw) {
        super();
        this.draw = draw;
        maxOffset = draw.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onStart() {
        if (this.draw.autoScrollListener != null) {
            this.draw.autoScrollListener.onStart();
        }
    }

    @Override
    public final void onReset() {
        // Both offset and lastOffset are reset here.
        offset = 0;
        lastOffset = 0;
    }

    @Override
    public final void onScroll(int position, int y, boolean startNextPage) {
        if (this.draw.autoScrollListener != null) {
            this.draw.autoScrollListener.onScroll(position, y, startNextPage);
        }
        offset += y;
        if (offset < 0) {
            offset = 0;
        }
        if (offset > maxOffset) {
            // Past the bottom of the screen: start over on the next page
            if (startNextPage) {
                offset = 0;
                lastOffset = 0;
                // The turn is posted to the view's queue, so it runs after this callback returns.
                this.draw.post(new DeferredScrollRunnable(this));
                return;
            }
            // Without a page turn, the line rests at the bottom.
            offset = maxOffset;
        }
        this.draw.autoScrollOffset = offset;
        if (startNextPage) {
            // Redraws only the strip swept since the last call. Example: moving from 300 to 310
            // invalidates rows 280 to 312.
            this.draw.postInvalidate(0, lastOffset - 20, this.draw.getWidth(), offset + 2);
        } else {
            this.draw.postInvalidate();
        }
        // Kept so the next call can bound its strip.
        lastOffset = offset;
    }

    @Override
    public final void onPause() {
        if (this.draw.autoScrollListener != null) {
            this.draw.autoScrollListener.onPause();
        }
    }

    @Override
    public final void onStop() {
        if (this.draw.autoScrollListener != null) {
            this.draw.autoScrollListener.onStop();
        }
    }

    final TextDraw draw;
}
