/*
 * Runs, on its looper thread, the work that TimerTickTask and RepeatClickThread post, so those
 * threads change nothing themselves. Code 1 counts a timer tick, code 4 steps the font size by one
 * in the direction given by arg1, and code 5 applies a pending change.
 */
package com.qd.smreader.setting.popup.read;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.R;

final class RepeatClickHandler extends Handler
{

    RepeatClickHandler(ReadSettingPopup readsettingpopup)
    {
        host = readsettingpopup;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.what == 1)
        {
            ReadSettingPopup readsettingpopup2 = host;
            readsettingpopup2.tickCount = 1 + readsettingpopup2.tickCount;
        } else
        if (message.what == 4)
        {
            // A held step only refreshes the size display, within the same 12..60 range as a
            // single tap. The book loader is told of the change once, when LongPressTouchListener
            // sees the button released.
            if (message.arg1 == R.id.font_add)
            {
                if (host.fontSize + 1 <= 60)
                {
                    ReadSettingPopup readsettingpopup1 = host;
                    readsettingpopup1.fontSize = 1 + readsettingpopup1.fontSize;
                    if (host.fontSize > 60)
                    {
                        host.fontSize = 60;
                    }
                    host.updateFontSize();
                }
            } else
            if (message.arg1 == R.id.font_sub && host.fontSize + -1 >= 12)
            {
                ReadSettingPopup readsettingpopup = host;
                readsettingpopup.fontSize = -1 + readsettingpopup.fontSize;
                if (host.fontSize < 12)
                {
                    host.fontSize = 12;
                }
                host.updateFontSize();
            }
        } else
        if (message.what == 5)
        {
            // Queued code 5 messages are cleared first, so a burst of them already waiting leads
            // to a single applyPendingChange.
            host.repeatHandler.removeMessages(5);
            ReadSettingPopup.applyPendingChange(host);
        }
    }

    final ReadSettingPopup host;
}
