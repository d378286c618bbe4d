/*
 * Updates a flower or egg caption and its button after a read-user-do action succeeds with a new
 * status. It formats the form caption with the new count string, highlights the numbers in both
 * the raw and the DisplayUtil-formatted text, and gives both to the count view. It then updates
 * the button and count image state. Failures are ignored.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdActionData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;

/**
 * Updates the flower/egg caption after a successful action.
 */
final class FlowerEggCallback implements ReadUserDoListener {
    final MockTabBaseFormView host;

    private final TextView countView;
    private final FormEntity.StyleForm7 styleForm;
    private final View button, countImage;
    private final boolean animate;

    FlowerEggCallback(MockTabBaseFormView host, TextView countView, FormEntity.StyleForm7 styleForm, View button, View countImage, boolean animate) {
        this.host = host;
        this.countView = countView;
        this.styleForm = styleForm;
        this.button = button;
        this.countImage = countImage;
        this.animate = animate;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData data) {
        // Nothing happens unless the data marks a new status and both the count view and the form
        // are present.
        if (data != null && data.isActionNewStatus && countView != null && styleForm != null) {
            if (!TextUtils.isEmpty(data.actionNewCountString)) {
                String raw = host.getResources().getString(R.string.flower_or_egg, styleForm.caption, data.actionNewCountString);
                countView.setSpannedText(TextViewHelper.highlightNumbers(host.getContext(), raw),
                        TextViewHelper.highlightNumbers(host.getContext(), DisplayUtil.formatText(raw)));
            }
            // The button state is still updated when the count string is empty; only the caption
            // is skipped in that case.
            MockTabBaseFormView.updateButtonState(button, countImage, animate, data.isActionNewStatus);
        }
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {

    }
}
