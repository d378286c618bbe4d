/*
 * Reports a repeat click to the listener's onTabClickAgain after converting the list position with
 * toTabIndex, so position 2 arrives as tab 4; a null listener ignores it.
 */
package com.qd.smreader.tabs;

import com.qd.smreader.common.view.TabGroup;

final class TabClickAgainForwarder
        implements com.qd.smreader.common.view.TabSelectListener
{
    final BottomTabBar owner;
    private TabSelectListener listener;

    public TabClickAgainForwarder(BottomTabBar bottomTabBar, TabSelectListener listener)
    {
        owner = bottomTabBar;
        this.listener = listener;
    }

    @Override
    public final void onTabSelected(TabGroup group, int selectedIndex)
    {
        if (listener != null)
        {
            listener.onTabClickAgain(BottomTabBar.toTabIndex(selectedIndex));
        }
    }
}
