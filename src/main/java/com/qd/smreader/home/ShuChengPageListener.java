/*
 * Login result listener for ShuCheng: success refreshes the slide menu and then checks the
 * version, while failure schedules a retry only when AppConfig reports enabled.
 */
package com.qd.smreader.home;

import com.qd.smreader.AppConfig;
import com.qd.smreader.home.listener.LoginListener;

final class ShuChengPageListener extends LoginListener
{
    final ShuCheng shuCheng;

    ShuChengPageListener(ShuCheng activity)
    {
        this.shuCheng = activity;
    }

    @Override
    public void onSuccess()
    {
        shuCheng.refreshSlideMenu();
        shuCheng.checkVersion();
    }

    @Override
    public void onFailure()
    {
        // When disabled, a failed login is simply dropped.
        if (AppConfig.getInstance().isEnabled())
        {
            shuCheng.scheduleRetry();
        }
    }
}
