package com.qd.smreader.bookshelf;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements android.view.View.OnTouchListener {
    final ShelfPagerAdapter adapter;
    /** The old shelf and the panel of its search box; then adapter is null. */
    final BookShelfActivity shelf;
    private final View panel;

    SearchTouchListener(ShelfPagerAdapter shelfpageradapter) {
        adapter = shelfpageradapter;
        shelf = shelfpageradapter.shelf;
        panel = null;
    }

    SearchTouchListener(BookShelfActivity shelf, View panel) {
        adapter = null;
        this.shelf = shelf;
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Returning false lets the EditText still handle the
        // touch.
        if ((motionevent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            if (shelf != null) {
                // The shelf keeps its search text, and its panel shows the search button.
                shelf.isTouchHandled = true;
                shelf.showSearchPanel(panel != null ? panel : (View) view.getParent());
            } else {
                adapter.activity.isTouchHandled = true;
            }
        }
        return false;
    }
}
