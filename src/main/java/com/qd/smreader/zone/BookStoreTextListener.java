/*
 * Stores a tab's new title in tabTitles and shows it in titleView only when that tab is the
 * selected one; empty or null titles are ignored.
 */
package com.qd.smreader.zone;

import android.text.TextUtils;

final class BookStoreTextListener implements TitleChangeListener {

	final BookStoreActivity activity;
	
	BookStoreTextListener(BookStoreActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onTitleChanged(String title, int tabIndex) {
        if (!TextUtils.isEmpty(title)) {
        	// Skips storing when the array is missing or too short for tabIndex.
        	if (activity.tabTitles != null && activity.tabTitles.length > tabIndex) {
        		activity.tabTitles[tabIndex] = title;
        	}
        	if (tabIndex == activity.selectedTab && activity.titleView != null) {
        		
        		activity.titleView.setText(title);
            }
        }
    }
}
