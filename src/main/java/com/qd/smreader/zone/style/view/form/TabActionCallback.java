/*
 * Applies the result of a tab's read-user-do action. When the action reports a new status, it
 * shows the new count and reports it as the form's "up_count" through notifyFormDataChanged. It
 * then updates the button and count image state.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;

/**
 * Tab counts/buttons callback.
 */
final class TabActionCallback implements ReadUserDoListener {
    final MockTabBaseFormView host;

    private final TextView countView;
    private final View button, countImage;
    private final boolean animate;

    TabActionCallback(MockTabBaseFormView host, TextView countView, View button, View countImage, boolean animate) {
        this.host = host;
        this.countView = countView;
        this.button = button;
        this.countImage = countImage;
        this.animate = animate;
    }


    @Override
    public void onReadUserDoSuccess(NdActionData data) {
        if (data != null && data.isActionNewStatus && countView != null) {
            if (!TextUtils.isEmpty(data.actionNewCountString)) {
                countView.setText(data.actionNewCountString);
                // The count string goes through Integer.parseInt, so it must be a plain decimal
                // integer for the notification to be sent.
                MockTabBaseFormView.notifyFormDataChanged(host, host.getStyleLayout(), "up_count", Integer.parseInt(data.actionNewCountString));
            }
            // The button state is updated even when the count string was empty.
            MockTabBaseFormView.updateButtonState(button, countImage, animate, data.isActionNewStatus);
        }
        // button is re-enabled on success, even with no data, and on failure below. This lets it be
        // tapped again.
        button.setEnabled(true);
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        button.setEnabled(true);
    }
}
