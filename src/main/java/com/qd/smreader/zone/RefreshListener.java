package com.qd.smreader.zone;

/**
 * Forwards the refresh callback to the style layout.
 */
final class RefreshListener implements qd.android.support.v4.widget.z {

	final StyleActivity activity;
	
	RefreshListener(StyleActivity activity) {
		this.activity = activity;
	}
	


    @Override
    public void a() {
        // With no style layout there is nothing to reload, so the spinner is simply stopped.
        if (activity.styleLayout != null) {
        	activity.styleLayout.a(false, true);
        } else {
        	activity.refreshLayout.setRefreshing(false);
        }
    }
}
