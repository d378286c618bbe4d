/*
 * Pull-to-refresh reloads styleLayout; without a layout it stops the spinner at once, since
 * SwipeRefreshLayout keeps spinning until told otherwise.
 */
package com.qd.smreader.zone;

final class RefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	final StyleActivity activity;
	
	RefreshListener(StyleActivity activity) {
		this.activity = activity;
	}
	


    @Override
    public void onRefresh() {
        if (activity.styleLayout != null) {
        	activity.styleLayout.reload(false, true);
        } else {
        	activity.refreshLayout.setRefreshing(false);
        }
    }
}
