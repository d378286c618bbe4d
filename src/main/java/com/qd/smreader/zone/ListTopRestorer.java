/*
 * Hides the list header behind the top edge after a reload when search is hidden and the list sits
 * at its very top.
 */
package com.qd.smreader.zone;

import android.view.View;
import android.widget.ListView;

final class ListTopRestorer implements Runnable {
    private final ListView listView;
    final BookStoreListRestorer parent;

    ListTopRestorer(BookStoreListRestorer restorer, ListView listView) {
        this.parent = restorer;
        this.listView = listView;
    }

    @Override
    public final void run() {
        View item = this.listView.getChildAt(0);
        int currentVisibleIndex = this.listView.getFirstVisiblePosition();
        // All three conditions must hold. With headerHeight 120, a first item at top 0 is moved to
        // top -120.
        if (item != null && this.parent.activity.searchHidden && currentVisibleIndex == 0 && item.getTop() == 0) {
            item.setTop(-this.parent.activity.headerHeight);
        }
    }
}
