/*
 * Steps the brightness down by 10 from the stored value, clamped at 0, and then saves it, moves
 * the bar and shows it. For example, 25 becomes 15, and 6 becomes 0.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;

final class MinusBrightnessClickListener
    implements View.OnClickListener
{

    MinusBrightnessClickListener(BrightnessPopup brightnesspopup)
    {
        brightnessPopup = brightnesspopup;
    }

    @Override
    public final void onClick(View view)
    {
        int i = brightnessPopup.getCurrentBrightness() - 10;
        if (i <= 0)
        {
            i = 0;
        }
        BrightnessPopup.saveBrightness(i);
        if (brightnessPopup.brightnessBar != null)
        {
            brightnessPopup.brightnessBar.setProgress(i);
        }
        BrightnessPopup.showBrightness(brightnessPopup, i);
    }

    final BrightnessPopup brightnessPopup;
}
