/*
 * Runs on the view's thread after auto scroll passes the screen bottom; starts the next turn, or
 * stops scrolling if none starts.
 */
package com.qd.smreader.bookread.text.textpanel;

final class DeferredScrollRunnable implements Runnable {
    DeferredScrollRunnable(ScrollListener scrolllistener) {
        super();

        scrollListener = scrolllistener;
    }

    @Override
    public final void run() {
        if (!scrollListener.draw.startNextTurn(true)) {
            scrollListener.onStop();
        }
    }

    final ScrollListener scrollListener;
}
