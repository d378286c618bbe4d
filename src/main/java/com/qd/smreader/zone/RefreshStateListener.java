/*
 * Callbacks for a refresh that has finished and for a pull-to-refresh gesture.
 */
package com.qd.smreader.zone;

public interface RefreshStateListener {
    void onRefreshDone();

    void onPullRefresh();
}
