/*
 * Touch listener that consumes every event it gets, so the view it is set on passes no touch
 * further.
 */
package com.qd.smreader.bookshelf;

import android.view.MotionEvent;
import android.view.View;

final class ShelfPanelTouchBlocker implements android.view.View.OnTouchListener {
    final ShelfPagerAdapter pagerAdapter;

    ShelfPanelTouchBlocker(ShelfPagerAdapter shelfpageradapter) {
        pagerAdapter = shelfpageradapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
