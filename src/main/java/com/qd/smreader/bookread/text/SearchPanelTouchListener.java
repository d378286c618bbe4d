package com.qd.smreader.bookread.text;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed area around the search box closes the search panel.
 */
final class SearchPanelTouchListener implements View.OnTouchListener {
    private final TextViewerActivity activity;

    SearchPanelTouchListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TextViewerActivity.hideKeyboard(activity);
            activity.hideSearchPanel();
        }
        return true;
    }
}
