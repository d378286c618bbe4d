package com.qd.smreader.payment;

import android.view.View;

/** The auto-pay check box of the confirm dialog; the flag is the opposite of the new state. */
final class CheckBoxClickListener implements View.OnClickListener {
    final PaymentHandler handler;

    CheckBoxClickListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        view.setSelected(!view.isSelected());
        handler.autoPayEnabled = !view.isSelected();
    }
}
