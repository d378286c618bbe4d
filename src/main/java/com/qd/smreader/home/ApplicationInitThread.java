/*
 * Runs ApplicationInit.autoLogin on its own thread once started, so login work stays off the
 * caller's thread.
 */
package com.qd.smreader.home;

import com.qd.smreader.ApplicationInit;

final class ApplicationInitThread extends Thread
{

    ApplicationInitThread(ShuCheng activity, ApplicationInit application)
    {
        this.shuCheng = activity;
        this.application = application;
    }

    @Override
    public final void run()
    {
        super.run();
        // A null ApplicationInit makes the thread end without doing anything.
        if (application != null)
        {
            application.autoLogin();
        }
    }

    final ShuCheng shuCheng;
    private final ApplicationInit application;
}
