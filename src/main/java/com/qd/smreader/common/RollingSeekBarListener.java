/*
 * Reacts to the rolling panel's seek bar. On each change it saves progress made by the user,
 * notifies the callback, shows the percentage label and schedules its hiding. When a drag ends it
 * saves the stored progress again with the last flag true, provided the activity and display are
 * still usable.
 */
package com.qd.smreader.common;

import android.view.View;
import android.widget.SeekBar;

import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;

final class RollingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RollingBarController controller;

    RollingSeekBarListener(RollingBarController rollingBarController) {
        this.controller = rollingBarController;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are saved; the controller's own setProgress calls still notify the
        // callback and show the label but write nothing.
        if (fromUser) {
            SettingManager.getInstance();
            SettingManager.saveRollingProgress(SettingManager.getInstance().getRollingKey(), progress, false);
        }
        if (this.controller.callback != null) {
            this.controller.callback.onRollingChanged();
        }
        if (this.controller.label != null) {
            this.controller.label.setVisibility(View.VISIBLE);
        }
        // hide the percentage label again one second after the last change
        if (this.controller.handler.hasMessages(1635)) {
            // Clearing the pending hide before reposting leaves a single pending message, so
            // steady dragging keeps pushing the hide back.
            this.controller.handler.removeMessages(1635);
        }
        this.controller.handler.sendEmptyMessageDelayed(1635, 1000);
        if (this.controller.label != null && progress >= 0 && progress <= 100) {
            // The bar's max is 99, so 99 is shown as "100%": progress 50 shows "50%" and 99 shows
            // "100%".
            this.controller.label.setText((progress == 99 ? 100 : progress) + "%");
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.controller.callback != null) {
            RollingBarCallback rollingBarCallback = this.controller.callback;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Skipped when the activity is gone or finishing or the display is not ready; otherwise
        // the value getRollingProgress returns is saved under the current rolling key with the
        // last argument true, where onProgressChanged passes false.
        if (this.controller.activity != null && !this.controller.activity.isFinishing() && DisplayUtil.isDisplayReady()) {
            SettingManager.getInstance();
            SettingManager.saveRollingProgress(SettingManager.getInstance().getRollingKey(), SettingManager.getInstance().getRollingProgress(), true);
            if (this.controller.callback != null) {
                RollingBarCallback rollingBarCallback = this.controller.callback;
            }
        }
    }
}
