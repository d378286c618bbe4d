/*
 * Runs on a Timer thread and only posts message 1 to the popup's repeatHandler, so tickCount is
 * raised on the handler's thread.
 */
package com.qd.smreader.setting.popup.read;

import android.os.Message;

import java.util.TimerTask;

final class TimerTickTask extends TimerTask
{

    TimerTickTask(ReadSettingPopup readsettingpopup)
    {
        host = readsettingpopup;
    }

    @Override
    public final void run()
    {
        Message message = host.repeatHandler.obtainMessage(1);
        host.repeatHandler.sendMessage(message);
    }

    final ReadSettingPopup host;
}
