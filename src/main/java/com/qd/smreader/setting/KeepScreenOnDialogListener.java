/*
 * Handles a choice in SettingOtherEx's keep-screen-on dialog: it stores the clicked position
 * through KeepScreenOnSetting.setOption and shows the matching label.
 */
package com.qd.smreader.setting;

import android.content.DialogInterface;

import com.qd.smreader.R;

final class KeepScreenOnDialogListener implements
        DialogInterface.OnClickListener {

    final SettingOtherEx owner;

    KeepScreenOnDialogListener(SettingOtherEx paramSettingOtherEx) {
        this.owner = paramSettingOtherEx;
    }

    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {

        paramDialogInterface.dismiss();
        com.qd.smreader.setting.power.KeepScreenOnSetting.setOption(paramInt);
        if (this.owner.keepScreenOnView != null) {
            // The same index feeds setOption and picks the label, so the entry order in
            // options_keep_screen_on decides which label each stored option shows.
            this.owner.keepScreenOnView.setText(owner.getResources().getStringArray(R.array.options_keep_screen_on)[paramInt]);
        }
    }
}
