/*
 * Records the tab index being prepared in savedTabIndex. Once the tab has changed, it lets the
 * activity react, makes shopWebView focusable again and sends the static tab-change notification.
 */
package com.qd.smreader.zone;

import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;

final class BookShopTabChangeListener extends TabChangeCallback {

	final BookShopActivity activity;
	
	BookShopTabChangeListener(BookShopActivity activity) {
		this.activity = activity;
	}
	

    @Override
    public void onPrepare(int index) {
        activity.savedTabIndex = index;

    }

    @Override
    public void onTabChanged(TabGroup group, int index) {

        activity.onTabSwitched();
        activity.shopWebView.setFocusable(true);
        BookShopActivity.notifyTabChanged();

    }
}
