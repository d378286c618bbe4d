/*
 * Maps the choices of an action prompt onto ShuCheng: retry calls initAfterPermissions again,
 * while exit and the back key both finish the activity.
 */
package com.qd.smreader.home;

import android.view.KeyEvent;

import com.qd.smreader.callback.ActionCallback;

final class ExitCallback implements ActionCallback {
    final ShuCheng shuCheng;

    ExitCallback(ShuCheng activity) {
        shuCheng = activity;
    }

    @Override
    public void onRetry()
    {
        shuCheng.initAfterPermissions();
    }

    @Override
    public void onExit()
    {
        shuCheng.finish();
    }

    @Override
    public void onKeyEvent(int keyCode)
    {
        switch (keyCode)
        {
            // Every other key is ignored.
            case KeyEvent.KEYCODE_BACK:
                shuCheng.finish();
                return;
        }
    }
}
