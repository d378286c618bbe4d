package com.qd.smreader.home;

import com.qd.smreader.callback.ActionCallback;

/**
 * Retry reruns initialization after permissions; exit or Back finishes ShuCheng.
 */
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
            // 4 is KeyEvent.KEYCODE_BACK; every other key is ignored.
            case 4:
                shuCheng.finish();
                return;
        }
    }
}
