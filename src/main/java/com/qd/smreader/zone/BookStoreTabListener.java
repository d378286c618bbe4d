/*
 * Keeps the activity in step with the selected tab. It resets scroll tracking, sets the title,
 * restores the list position and wires refresh and reload listeners into the page's style layout.
 */
package com.qd.smreader.zone;

import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.zone.style.view.StyleLayout;

final class BookStoreTabListener implements TabChangeListener {
    final BookStoreActivity activity;

    BookStoreTabListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(int tabIndex, String title, View view) {
        this.activity.selectedTab = tabIndex;
        // Scroll tracking restarts for the new tab, so the first scroll event compares against
        // position 0.
        this.activity.firstVisiblePosition = 0;
        this.activity.scrolledToTop = true;
        this.activity.syncPageState();
        if (this.activity.titleView != null) {
            // An empty title falls back to tabTitles[tabIndex] when that index exists. Otherwise
            // the title view keeps its text.
            if (TextUtils.isEmpty(title)) {
                if (!(this.activity.tabTitles == null || this.activity.tabTitles.length <= tabIndex)) {
                    this.activity.titleView.setText(this.activity.tabTitles[tabIndex]);
                }
            } else {
                this.activity.titleView.setText(title);
            }
        }
        BookStoreActivity.restoreListPosition(this.activity);
        // Listeners are wired only into BookStoreLayout pages that have a style layout. This
        // happens again on each selection.
        if (!(view == null || !(view instanceof BookStoreLayout) || ((BookStoreLayout) view).getStyleLayout() == null)) {
            StyleLayout layout = ((BookStoreLayout) view).getStyleLayout();
            layout.setBookStoreRefresh(this.activity.refreshListener);
            layout.setBookStoreReloadOver(this.activity.styleViewListener);
        }
        this.activity.currentHeaderView = view;
    }
}
