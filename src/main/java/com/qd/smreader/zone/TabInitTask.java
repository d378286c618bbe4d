/*
 * Posted once by BookStoreTabManager to finish tab setup. It attaches the pager adapter and a
 * page-change listener, and selects the first tab when none is selected. Its initialIndex is
 * passed on as the listener's page count.
 */
package com.qd.smreader.zone;

import com.qd.smreaderlib.util.Logger;

final class TabInitTask implements Runnable {
    private boolean reset;
    private int initialIndex;
    final BookStoreTabManager manager;
    private int selectedTab;

    public TabInitTask(BookStoreTabManager manager, int initialIndex, int selectedTab, boolean reset) {
        this.manager = manager;
        this.initialIndex = initialIndex;
        this.selectedTab = selectedTab;
        this.reset = reset;
    }

    @Override
    public final void run() {
        // A reset first stops the pager helper before attaching the adapter again.
        if (this.reset) {
            this.manager.onStop();
        }
        if (!(this.manager.pagerHelper == null || this.manager.pagerAdapter == null)) {
            if (this.manager.tabBar != null) {
                this.manager.pagerHelper.setAdapter(this.manager.pagerAdapter);
                this.manager.pagerHelper.setPageChangeListener(new TabPageChangeListener(this.manager, this.initialIndex));
                // The first tab is forced only when nothing is selected yet or on a reset.
                // Listeners then get page 0's title and view, because selectFirstTab is not shown
                // to notify them itself.
                if (this.manager.tabBar.getSelectedTab() == null || this.reset) {
                    Logger.e("$$$ TabBar Normal!");
                    this.manager.tabBar.selectFirstTab();
                    if (this.manager.tabChangeListener != null) {
                        this.manager.tabChangeListener.onTabChanged(0, this.manager.pagerAdapter.getTitle(0), this.manager.pagerAdapter.getView(0));
                    }
                }
            }
        }
    }
}
