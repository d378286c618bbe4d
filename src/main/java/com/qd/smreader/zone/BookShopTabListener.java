/*
 * Handles tab selection. Tab 5 without searchRequested bounces back to tab 0. Any other tab
 * reloads shopWebView, first making it unfocusable if the activity asks. onTabSwitched runs either
 * way.
 */
package com.qd.smreader.zone;

import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabSelectListener;

final class BookShopTabListener implements TabSelectListener {

	final BookShopActivity activity;
	
	BookShopTabListener(BookShopActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onTabSelected(TabGroup group, int index) {
        if (index == 5 && !activity.searchRequested) {
            group.setSelectedTabIndex(0);
        } else {
            if (activity.shouldDisableFocus()) {
                activity.shopWebView.setFocusable(false);
            }
            activity.shopWebView.reload();
        }
        activity.onTabSwitched();
    }
}
