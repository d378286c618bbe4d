/*
 * Handles the tip that asks a type-3 user to confirm closing the push dialog. Confirm sends the
 * user through a login check to the invite page; cancel only logs the choice. Both dismiss the tip
 * and the hidden push dialog.
 */
package com.qd.smreader.common.widget.dialog;

import android.app.Activity;

import com.qd.smreader.AppConstants;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.account.LoginGate;

final class InviteCloseCallback implements SimpleDialogCallback {
    private final SimpleDialog tipDialog;
    final GlobalPushDialog owner;

    InviteCloseCallback(GlobalPushDialog globalPushDialog, SimpleDialog simpleDialog) {
        owner = globalPushDialog;
        tipDialog = simpleDialog;
    }

    @Override
    public final void onConfirm() {
        tipDialog.dismiss();
        // Builds an ndaction that opens the invite page inside the app.
        final String ndAction = "ndaction:readbyte(" + AppConstants.INVITE_URL + ")";
        StatisticsHelper.onEvent(
                owner.context, 50907, "关闭确认弹框—立刻前往"
        );

        // The invite page opens only after LoginGate reports a login, through
        // LoginRedirectListener; the push dialog is dismissed right away and does not wait for
        // that.
        LoginGate.getInstance().checkLogin((Activity) owner.context, new LoginRedirectListener(this, ndAction));
        owner.self.dismiss();
    }

    @Override
    public final void onCancel() {
        StatisticsHelper.onEvent(owner.context,
                50907, "关闭确认弹框—以后再说"
        );
        tipDialog.dismiss();
        // Dismisses the push dialog that was only hidden when this tip appeared.
        owner.self.dismiss();
    }

    @Override
    public final void onClose() {
    }
}
