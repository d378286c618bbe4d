package com.qd.smreader.zone;

import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.zone.data.PhysicalItem;

/**
 * A tab picked on the channel bar shows its page, and its name is kept as the tab to return to.
 */
final class PyhTabChangeListener extends TabChangeCallback {
    final PyhActivity activity;

    PyhTabChangeListener(PyhActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(TabGroup tabGroup, int index) {
        if (activity.tabItems != null && index >= 0 && index < activity.tabItems.size()) {
            PhysicalItem item = activity.tabItems.get(index);
            activity.selectedKey = item != null ? item.getName() : null;
        }
        // A change that comes from the pager itself is not sent back to it.
        if (!activity.suppressTabChange && activity.contentPager != null) {
            activity.contentPager.setCurrentItem(index, false);
        }
        activity.suppressTabChange = false;
        PyhActivity.scrollToTab(activity, index);
    }
}
