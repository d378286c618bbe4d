/*
 * Toggles between system brightness and the popup's manual brightness. The button's selected state
 * is the toggle: each click flips it, stores the choice in the settings and applies either system
 * or manual brightness to the activity window.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.setting.SettingManager;

final class SystemBrightClickListener
    implements View.OnClickListener
{

    SystemBrightClickListener(BrightnessPopup brightnesspopup)
    {
        brightnessPopup = brightnesspopup;
    }

    @Override
    public final void onClick(View view)
    {
        boolean flag = false;
        switch (view.getId())
        {
        case R.id.btn_system_bright:
        {
            boolean flag1;
            if (!brightnessPopup.systemBrightButton.isSelected())
            {
                flag1 = true;
            } else
            {
                flag1 = false;
            }
            brightnessPopup.systemBrightButton.setSelected(flag1);
            // The manual controls are enabled exactly when system brightness is off. For example,
            // an unselected button becomes selected, so the bar and both step buttons are
            // disabled.
            if (!flag1)
            {
                flag = true;
            }
            BrightnessPopup.setManualControlsEnabled(brightnessPopup, flag);
            SettingManager.getInstance().setUseSystemBrightness(flag1);
            ReaderNoteDialog.applySystemBrightness(brightnessPopup.activity, flag1);
            break;
        }

        default:
            break;
        }
    }

    final BrightnessPopup brightnessPopup;
}
