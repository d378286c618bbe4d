/*
 * Relays TabGroup selection events to a TabSelectListener and turns list positions into tab
 * numbers with BottomTabBar.toTabIndex; for example, list position 3 arrives as tab 5. With a null
 * listener, only onPrepare's base-class call runs.
 */
package com.qd.smreader.tabs;

import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;

final class TabChangeForwarder extends TabChangeCallback
{
    final BottomTabBar owner;
    private TabSelectListener listener;

    public TabChangeForwarder(BottomTabBar bottomTabBar, TabSelectListener listener)
    {
        this.owner = bottomTabBar;
        this.listener = listener;
    }

    @Override
    public final void onPrepare(int oldTabIndex)
    {
        super.onPrepare(oldTabIndex);
        if (this.listener != null)
            this.listener.onTabPrepare(BottomTabBar.toTabIndex(oldTabIndex));
    }

    @Override
    public final void onTabChanged(TabGroup group, int selectedIndex)
    {
        if (listener != null)
        {
            listener.onTabSelected(BottomTabBar.toTabIndex(selectedIndex));
        }
    }
}
