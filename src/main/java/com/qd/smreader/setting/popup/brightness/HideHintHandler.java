/*
 * Handler that hides the popup's percent hint when message 1635 arrives, which refreshToastTimer
 * posts one second ahead. Other message codes are passed to the base Handler.
 */
package com.qd.smreader.setting.popup.brightness;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideHintHandler extends Handler
{

    HideHintHandler(BrightnessPopup brightnesspopup)
    {
        brightnessPopup = brightnesspopup;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            super.handleMessage(message);
            return;

        case 1635: 
            // Invisible, so the hint keeps its space in the layout.
            brightnessPopup.toastView.setVisibility(View.INVISIBLE);
            break;
        }
    }

    final BrightnessPopup brightnessPopup;
}
