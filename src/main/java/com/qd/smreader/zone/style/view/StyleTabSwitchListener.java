/*
 * Tab selection listener bound to a style view. onTabSelected has an empty body, so selections
 * cause no action here.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabSelectListener;

final class StyleTabSwitchListener implements TabSelectListener {

    final StyleView styleView;

    StyleTabSwitchListener(final StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onTabSelected(final TabGroup tabGroup, final int curIndex) {
    }
}
