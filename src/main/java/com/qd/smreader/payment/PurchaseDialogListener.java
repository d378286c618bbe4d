/*
 * On a click, dismisses the dialog and marks downloads as running when the bookshop sits on the
 * activity stack. It then drives the PaymentHandler: it resets retries, sets quantity 4, reports
 * the stored result with the entity, runs the result message's default URL through readUserDo, and
 * starts the purchase.
 */
package com.qd.smreader.payment;

import android.content.DialogInterface;

import com.qd.smreader.ActivityType;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.zone.DownloadState;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * purchase dialog button listener
 *
 */
final class PurchaseDialogListener implements DialogInterface.OnClickListener {
    final PaymentHandler controller;
    private final ResultMessage resultMessage;

    PurchaseDialogListener(PaymentHandler controller, ResultMessage resultMessage) {
        this.controller = controller;
        this.resultMessage = resultMessage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The bookshop is looked for at stack index 1, or at index 2 when index 1 is an online
        // magazine page. In that case activity now points at index 2, and that activity, possibly
        // null, is what readUserDo receives.
        BaseActivity activity = ActivityStack.getInstance().getActivity(1);
        if (activity != null && activity.getActivityType().equals(ActivityType.bookshop)) {
            DownloadState.getInstance().setDownloading(true);
        } else if (activity != null && activity.getActivityType().equals(ActivityType.magazine_online)) {
            activity = ActivityStack.getInstance().getActivity(2);
            if (activity != null && activity.getActivityType().equals(ActivityType.bookshop))
                DownloadState.getInstance().setDownloading(true);
        }
        controller.resetRetryCounters();

        controller.paymentEntity.setQuantity(4);
        ResultMessage msg = (ResultMessage) controller.resultBundle.getParcelable("code_result_message");
        // The bundle may lack this entry; the fallback keeps onResultWithEntity from receiving
        // null.
        if (msg == null) {
            msg = new ResultMessage(-90);
        }
        controller.onResultWithEntity(msg, controller.paymentEntity);

        String defaultUrl = resultMessage.getDefaultUrl();
        NdActionDispatcher.readUserDo(activity, defaultUrl, null, null, new PurchaseActionCallback(this));

        controller.startPurchase();
    }

}
