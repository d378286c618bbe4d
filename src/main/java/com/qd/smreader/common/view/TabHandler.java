/*
 * Does TabGroup's deferred work, which arrives as messages. Message 1000 reports the tab in arg1
 * to the tab change listener and clears isReserved, so clicks are accepted again. Message 1020
 * makes a hidden indicator visible. Message 1010 does nothing.
 */
package com.qd.smreader.common.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TabHandler extends Handler {

    final TabGroup tabGroup;

    TabHandler(TabGroup tabGroup) {
        this.tabGroup = tabGroup;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            if (tabGroup.tabChangeListener != null) {
                // isReserved is only cleared inside this branch, so it stays set while no listener
                // is registered.
                tabGroup.tabChangeListener.onTabChanged(tabGroup, msg.arg1);
                // reset
                tabGroup.isReserved = false;
            }
        } else if (msg.what == 1020) {
            if (tabGroup.indicator != null && tabGroup.indicator.getVisibility() != View.VISIBLE) {
                tabGroup.indicator.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 1010) {

        }
    }
}
