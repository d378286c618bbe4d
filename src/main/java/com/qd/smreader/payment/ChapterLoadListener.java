package com.qd.smreader.payment;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.zone.loder.LoaderListener;

/** The chapters bought from the buy dialog were loaded: the flow ends with that result. */
final class ChapterLoadListener extends LoaderListener {
    final PaymentHandler handler;

    ChapterLoadListener(PaymentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(ResultMessage message) {
        if (handler.loadingDialog != null && handler.loadingDialog.isShowing()) {
            handler.loadingDialog.dismiss();
        }
        if (message != null) {
            handler.resultBundle.putParcelable("code_result_message", message);
        }
        handler.sendStep(4900);
    }
}
