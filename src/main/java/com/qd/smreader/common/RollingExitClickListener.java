/*
 * Click listener for the rolling panel's exit button: it hides the panel through the controller
 * and then passes true to the callback's setRollingVisible when a callback is set. Clicks from any
 * other view id are ignored.
 */
package com.qd.smreader.common;

import android.view.View;

import com.qd.smreader.R;

final class RollingExitClickListener implements View.OnClickListener {
    final RollingBarController controller;

    RollingExitClickListener(RollingBarController rollingBarController) {
        this.controller = rollingBarController;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rolling_exit:
                this.controller.hideView();
                if (this.controller.callback != null) {
                    this.controller.callback.setRollingVisible(true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
