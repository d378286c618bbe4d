/*
 * Dismisses the brightness popup when the top bar is tapped. A click from any other view id is
 * ignored.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;

import com.qd.smreader.R;

final class TopBarClickListener
    implements View.OnClickListener
{

    TopBarClickListener(BrightnessPopup brightnesspopup)
    {
        brightnessPopup = brightnesspopup;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.top_bar:
            brightnessPopup.dismiss();
            break;
        }
    }

    final BrightnessPopup brightnessPopup;
}
