/*
 * Handles the ShuCheng slide menu. Opening it logs an event, enables sliding through a static
 * setter, refreshes the menu helper's personal data, avatar and mission guide, and refreshes the
 * book store. Closing it selects tab 1 once when reopenPending is set, then clears the flag.
 */
package com.qd.smreader.home;

import com.qd.smreader.StatisticsHelper;

final class ShuChengSlideListener implements com.qd.smreader.common.widget.slidingmenu.OnMenuListener
{
    final ShuCheng shuCheng;
    
    ShuChengSlideListener(ShuCheng owner)
    {
        shuCheng = owner;
    }
    
    @Override
    public final void onMenuOpened()
    {
        StatisticsHelper.onEvent(shuCheng, 50000, "\u4e66\u67b6_\u53f3\u5212_\u4e2a\u4eba\u4e2d\u5fc3");
        ShuCheng.setSlidingEnabledStatic(true);
        if (shuCheng.slideMenuHelper != null)
        {
            shuCheng.slideMenuHelper.refreshPersonalData();
            shuCheng.slideMenuHelper.refreshAvatar();
            // Recommendations load only while the home view is not visible.
            if (!shuCheng.homeVisible)
            {
                shuCheng.slideMenuHelper.loadRecommendData();
            }
            shuCheng.slideMenuHelper.showMissionGuide();
        }
        shuCheng.refreshBookStore();
    }

    @Override
    public final void onMenuClosed()
    {
        if (shuCheng.reopenPending)
        {
            // Goes through the static ShuCheng.instance, not this owner, and clears reopenPending
            // even when homeTabProxy is null.
            if (ShuCheng.instance.homeTabProxy != null)
            {
                ShuCheng.instance.homeTabProxy.selectTab(1);
            }
            shuCheng.reopenPending = false;
        }
    }
}
