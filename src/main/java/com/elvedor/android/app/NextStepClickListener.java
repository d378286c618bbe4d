package com.elvedor.android.app;

import android.view.View;

/**
 * Click listener that forwards every click to the recharge step's submit method, whichever view
 * was clicked.
 */
class NextStepClickListener implements View.OnClickListener {
    final i91PayPhoneCardRechargeStep2 step;

    NextStepClickListener(i91PayPhoneCardRechargeStep2 step) {
        this.step = step;
    }

    @Override
    public void onClick(View view) {
        step.submit();
    }
}
