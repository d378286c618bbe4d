/*
 * Sends the exchange request when the dialog's confirm button is pressed, using the Href from the
 * exchange data and the count chosen in the dialog.
 */
package com.qd.smreader.mission.exchange;

import android.view.View;

import com.qd.netprotocol.ExchangeData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.widget.dialog.ExchangeDialog;
import com.qd.smreader.download.DownloadManager;

/**
 * 兑换对话框的按钮事件监听
 */

final class ExchangeDialogClickListener implements View.OnClickListener {
    private final BaseActivity activity;
    private final ExchangeData data;
    private final ExchangeDialog dialog;

    ExchangeDialogClickListener(BaseActivity activity, ExchangeData data, ExchangeDialog dialog) {
        this.activity = activity;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        //发送兑换请求
        activity.showWaiting(0);
        // No account is attached, so the URL carries Num but not ExtInfo.
        String url = ExchangeHelper.buildExchangeUrl(data.ExchangeMsg.Href, dialog.getExchangeCount(), null);

        // The dialog is passed on so the callback can dismiss it, which happens only after a
        // successful reply.
        ExchangeConfirmCallback callback = new ExchangeConfirmCallback(this, activity, dialog);
        DownloadManager.getInstance().fetchAsync(url, callback, -1);
    }
}
