/*
 * Listener handed to readUserDo when the purchase dialog button is clicked. Both results are
 * ignored, and the purchase is started right after the call whatever the action returns.
 */
package com.qd.smreader.payment;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;

final class PurchaseActionCallback implements ReadUserDoListener {
    final PurchaseDialogListener parentListener;

    PurchaseActionCallback(PurchaseDialogListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onReadUserDoSuccess(NdActionData ndActionData) {
    }

    @Override
    public final void onReadUserDoFail(NdActionData ndActionData) {
    }

}
