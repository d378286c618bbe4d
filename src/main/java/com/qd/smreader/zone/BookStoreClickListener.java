/*
 * Turns a click on its view into a pull-to-refresh on the activity's refreshStateListener.
 */
package com.qd.smreader.zone;

import android.view.View;

final class BookStoreClickListener implements View.OnClickListener {
    final BookStoreActivity activity;

    BookStoreClickListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.refreshStateListener.onPullRefresh();
    }
}
