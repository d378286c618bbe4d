/*
 * Confirm button of the recharge prompt. It dismisses the dialog and then starts the recharge for
 * the action held by the handler that built the dialog.
 */
package com.qd.smreader.zone.ndaction;

import android.content.DialogInterface;

final class RechargeConfirmListener implements android.content.DialogInterface.OnClickListener {

    final PandaCoinRechargeHandler handler;

    RechargeConfirmListener(PandaCoinRechargeHandler pandacoinrechargehandler)
    {
        super();
        handler = pandacoinrechargehandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        RechargePandaCoinNdAction.startRecharge(handler.action);
    }
}
