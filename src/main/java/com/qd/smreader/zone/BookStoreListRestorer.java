/*
 * When a style view reloads, finds the list of the activity's selected tab and schedules a
 * ListTopRestorer on it.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.widget.ListView;

import com.qd.smreader.zone.style.view.Reloadable;

final class BookStoreListRestorer implements Reloadable {
    final BookStoreActivity activity;

    BookStoreListRestorer(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void reload() {
        ListView pageView = (ListView) this.activity.tabController.getPageContent(this.activity.selectedTab);
        if (pageView != null) {
            // A Handler created here posts to the current thread's looper. With the 1 ms delay,
            // the restorer runs on a later turn of the message queue instead of inside reload.
            new Handler().postDelayed(new ListTopRestorer(this, pageView), 1);
        }
    }
}
