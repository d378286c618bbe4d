/*
 * Handles the reply to an exchange made from ExchangeDialog. The waiting indicator is always
 * hidden. Only a successful result closes the dialog, logs a statistics event and, on a
 * StyleActivity, posts ExchangeSuccessTask to the UI thread.
 */
package com.qd.smreader.mission.exchange;

import com.nd.net.http.DataBuffer;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.widget.dialog.ExchangeDialog;
import com.qd.smreader.download.DownloadCallback;
import com.qd.smreader.download.ErrorStage;
import com.qd.smreader.zone.StyleActivity;

/**
 * 兑换请求回调
 */

final class ExchangeConfirmCallback extends DownloadCallback {
    final ExchangeDialogClickListener listener;
    private final BaseActivity activity;
    private final ExchangeDialog dialog;

    ExchangeConfirmCallback(ExchangeDialogClickListener listener, BaseActivity activity, ExchangeDialog dialog) {
        this.listener = listener;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onComplete(Object object, String url) {
        DataBuffer result = (DataBuffer) object;
        activity.hideWaiting();
        // A failed result leaves the dialog open; parseExchangeResult has already shown any server
        // message.
        boolean success = ExchangeHelper.parseExchangeResult(result.getBytes());
        if (success) {
            dialog.dismiss();
            StatisticsHelper.onEvent(activity, 50601, "赚钱吧—兑换商城-兑换礼券成功");
            if (activity instanceof StyleActivity) { //兑换成功后，在主线程通知样式界面
                activity.runOnUiThread(new ExchangeSuccessTask(this, activity));
            }
        }
    }

    @Override
    public final void onError(int status, ErrorStage errorStage, Exception exception) {
        // Network errors only hide the waiting indicator, leaving the dialog open and showing no
        // message.
        activity.hideWaiting();
    }
}
