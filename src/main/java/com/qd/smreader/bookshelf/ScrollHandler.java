/*
 * Detects when a BookShelfScrollView has stopped scrolling by polling. Each message 100 compares
 * the target view's scroll position with the last one seen, then either reports the stop or checks
 * again 200 ms later.
 */
package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ScrollHandler extends Handler {
    final BookShelfScrollView scrollView;

    ScrollHandler(BookShelfScrollView scrollView2) {
        this.scrollView = scrollView2;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        View target = (View) msg.obj;
        if (msg.what == 100) {
            // For example, a scroll Y of 480 followed by 480 on the next check calls
            // onScrollStopped. A Y of 480 followed by 520 stores 520 and polls again.
            if (this.scrollView.lastScrollY == target.getScrollY()) {
                this.scrollView.onScrollStopped();
            } else {
                this.scrollView.scrollHandler.sendMessageDelayed(this.scrollView.scrollHandler.obtainMessage(100,
                        target), 200);
                this.scrollView.lastScrollY = target.getScrollY();
            }
        }
    }
}
