/*
 * Receives the result of a readuserdo action: on success it writes the new count into the label
 * and reports it to the form view as reward_coin; failures are ignored.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;
import com.qd.smreader.zone.style.view.StyleLayout;

final class RewardCountCallback implements ReadUserDoListener {
    private final TextView countView;
    final MockTabBaseFormView formView;

    RewardCountCallback(MockTabBaseFormView mockTabBaseFormView, TextView textView) {
        this.formView = mockTabBaseFormView;
        this.countView = textView;
    }

    @Override
    public final void onReadUserDoFail(NdActionData ndActionData) {
    }

    @Override
    public final void onReadUserDoSuccess(NdActionData ndActionData) {
        StyleLayout styleLayout = this.formView.getStyleLayout();
        // With no style layout, nothing is updated, not even the label.
        if (styleLayout != null) {
            if (ndActionData != null) {
                if (!TextUtils.isEmpty(ndActionData.actionNewCountString)) {
                    this.countView.setText(ndActionData.actionNewCountString);
                    // Integer.parseInt throws on a non-numeric count string, after the label has
                    // already been set.
                    MockTabBaseFormView.notifyFormDataChanged(this.formView, styleLayout, "reward_coin", Integer.parseInt(ndActionData.actionNewCountString));
                }
            } else {
                // Null action data falls back to reloading the layout with both flags true.
                styleLayout.reload(true, true);
            }
        }
    }
}
