/*
 * Steps the brightness up by 10 from the stored value, capped at 255, and then saves it, moves the
 * bar and shows it. For example, 240 becomes 250, while 250 gives 260 and is capped to 255.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;

final class PlusBrightnessClickListener
    implements View.OnClickListener
{

    PlusBrightnessClickListener(BrightnessPopup brightnesspopup)
    {
        brightnessPopup = brightnesspopup;
    }

    @Override
    public final void onClick(View view)
    {
        int i = 255;
        int j = 10 + brightnessPopup.getCurrentBrightness();
        if (j < 255)
        {
            i = j;
        }
        BrightnessPopup.saveBrightness(i);
        if (brightnessPopup.brightnessBar != null)
        {
            brightnessPopup.brightnessBar.setProgress(i);
        }
        BrightnessPopup.showBrightness(brightnessPopup, i);
        brightnessPopup.refreshToastTimer();
    }

    final BrightnessPopup brightnessPopup;
}
