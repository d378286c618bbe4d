package com.qd.smreader.bookshelf;

import android.view.View;

/**
 * Leaves the list mode for the pages of the shelf.
 */
final class FlowModeClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    FlowModeClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.listMode = false;
        activity.isSearchMode = false;
        activity.listPanel.setVisibility(View.GONE);
        activity.viewPager.setVisibility(View.VISIBLE);
        activity.viewPager.startAnimation(activity.fadeIn);
        activity.reloadAndShowFirstPage();
        activity.updateUplevelButton();
        activity.updateIndicatorVisibility();
    }
}
