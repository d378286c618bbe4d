/*
 * Writes the new count string into the count view after a read-user-do action succeeds; failures
 * leave the view unchanged.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;

/**
 * New count action callback.
 */
final class NewCountCallback implements ReadUserDoListener {
    final MockTabBaseFormView host;

    private final TextView countView;

    NewCountCallback(MockTabBaseFormView host, TextView countView) {
        this.host = host;
        this.countView = countView;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData data) {
        if (data != null && countView != null) {
            // The text is set only when the string parses to a number above zero, so "0" or a
            // negative value keeps the old text.
            if (!TextUtils.isEmpty(data.actionNewCountString) && Integer.parseInt(data.actionNewCountString) > 0) {
                countView.setText(data.actionNewCountString);
            }
        }
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {

    }
}
