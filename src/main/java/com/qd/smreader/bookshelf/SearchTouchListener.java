package com.qd.smreader.bookshelf;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements android.view.View.OnTouchListener {
    final ShelfPagerAdapter adapter;

    SearchTouchListener(ShelfPagerAdapter shelfpageradapter) {
        adapter = shelfpageradapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Masked action 0 is ACTION_DOWN. Returning false lets the EditText still handle the
        // touch.
        if ((motionevent.getAction() & 0xff) == 0) {
            adapter.activity.flagA = true;
        }        
        return false;
    }
}
