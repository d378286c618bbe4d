/*
 * Dialog callback that, when the result dialog is dismissed, sends its payment handler to step
 * 4900, which reports the stored result.
 */
package com.qd.smreader.payment;

import com.qd.smreader.zone.loder.DismissCallback;

final class LoaderResultListener implements DismissCallback
{
    final PaymentHandler handler;

    LoaderResultListener(PaymentHandler paymenthandler) {
        super();
        handler = paymenthandler;
    }

    @Override
    public final void onFinished() {
        handler.sendStep(4900);
    }
}
