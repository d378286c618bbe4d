/*
 * Runnable that scrolls the panel_scrollView inside a BookShelfScrollView to its savedScrollY,
 * with x fixed at 0.
 */
package com.qd.smreader.bookshelf;

import android.widget.ScrollView;

import com.qd.smreader.R;

final class ScrollToPanelTask implements Runnable {
    final BookShelfScrollView scrollView;

    ScrollToPanelTask(BookShelfScrollView scrollView2) {
        this.scrollView = scrollView2;
    }

    public final void run() {
        ((ScrollView) this.scrollView.findViewById(R.id.panel_scrollView)).scrollTo(0,
                this.scrollView.savedScrollY);
    }
}
