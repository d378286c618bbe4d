/*
 * Handles the two choices of the bind-phone tip that a type-3 push dialog opens in place of
 * itself. Each choice opens one of the first two model buttons and then dismisses both the tip and
 * the hidden push dialog.
 */
package com.qd.smreader.common.widget.dialog;

import com.qd.smreader.StatisticsHelper;

final class InviteBindPhoneCallback implements SimpleDialogCallback {
    private final SimpleDialog tipDialog;
    final GlobalPushDialog owner;

    InviteBindPhoneCallback(GlobalPushDialog globalPushDialog, SimpleDialog simpleDialog) {
        owner = globalPushDialog;
        tipDialog = simpleDialog;
    }

    @Override
    public final void onConfirm() {
        // Confirm opens button 1; with fewer than two buttons it only dismisses.
        if (owner.model != null && owner.model.BtnList != null && owner.model.BtnList.size() > 1) {
            owner.openHref(owner.model.BtnList.get(1).Href, owner.model.BtnList.get(1).StatNDAction);
        }
        tipDialog.dismiss();
        owner.self.dismiss();
    }

    @Override
    public final void onCancel() {
        // Cancel opens button 0 and logs the 1-yuan statistics event; with no buttons nothing is
        // opened or logged.
        if (owner.model != null && owner.model.BtnList != null && owner.model.BtnList.size() > 0) {
            owner.openHref(owner.model.BtnList.get(0).Href, owner.model.BtnList.get(0).StatNDAction);
            StatisticsHelper.onEvent(owner.context,
                    50905, "新用户领取星河福利弹框_领取1元"
            );
        }
        tipDialog.dismiss();
        // The push dialog was only hidden when the tip opened, so it must be dismissed here.
        owner.self.dismiss();
    }

    @Override
    public final void onClose() {
    }
}
