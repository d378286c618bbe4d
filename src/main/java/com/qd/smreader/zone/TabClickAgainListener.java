package com.qd.smreader.zone;

import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabSelectListener;
import com.qd.smreader.zone.data.PhysicalItem;

/**
 * A tap on the channel tab already shown loads its page again.
 */
final class TabClickAgainListener implements TabSelectListener {
    final PyhActivity activity;

    TabClickAgainListener(PyhActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabGroup tabGroup, int index) {
        if (activity.readPageHolders != null && index >= 0 && index < activity.readPageHolders.size()
                && activity.tabItems != null && index < activity.tabItems.size()) {
            StyleViewController readPage = activity.readPageHolders.get(index);
            PhysicalItem item = activity.tabItems.get(index);
            if (readPage != null && item != null) {
                readPage.loadData(item.getHref());
            }
        }
    }
}
