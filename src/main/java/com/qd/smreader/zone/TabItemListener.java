/*
 * Handles taps on tab bar items. It records a statistics event for the item's type and switches
 * the pager to the matching page.
 */
package com.qd.smreader.zone;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.item.CardItem;
import com.qd.smreader.common.item.TabSelectionListener;

final class TabItemListener implements TabSelectionListener {
    private int offset;
    final BookStoreTabManager manager;
    private int tabCount;

    public TabItemListener(BookStoreTabManager manager, int tabCount) {
        this.manager = manager;
        this.offset = 0;
        this.tabCount = tabCount;
    }

    @Override
    public final void onItemSelected(CardItem item) {
        if (item != null && this.manager.pagerHelper != null) {
            try {
                if (item != null) {
                    // The item type indexes both statistics arrays. An index outside them is
                    // caught and printed, and the page still switches.
                    StatisticsHelper.recordEvent(this.manager.context, this.manager.tabIds[item.getType()], this.manager.tabTitles[item.getType()]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // offset is 0 throughout, so the page index equals the item type.
            this.manager.pagerHelper.setCurrentItem(item.getType() + this.offset);
        }
    }
}
