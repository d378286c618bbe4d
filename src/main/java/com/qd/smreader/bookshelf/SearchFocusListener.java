package com.qd.smreader.bookshelf;

import android.view.View;

/**
 * While the search box has the focus its panel shows the search button; without it, the sort
 * buttons again.
 */
final class SearchFocusListener implements View.OnFocusChangeListener {
    final BookShelfActivity activity;
    private final View panel;

    SearchFocusListener(BookShelfActivity activity, View panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.showSearchPanel(panel);
        } else {
            activity.applySearchPanel(panel, false);
        }
    }
}
