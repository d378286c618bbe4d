package com.qd.smreader.payment;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.download.DownloadData;

/** Follows the download of what was bought. */
final class DownloadCallback implements PaymentCallback {
    final PaymentHandler handler;

    DownloadCallback(PaymentHandler handler) {
        this.handler = handler;
    }

    /** 0: downloaded; -90: handed to the download service; anything else failed. */
    @Override
    public final void onResult(ResultMessage result) {
        if (result == null) {
            result = new ResultMessage(-9);
        }
        handler.resultBundle.putParcelable("code_result_message", result);
        handler.sendStep(result.getCode() == 0 || result.getCode() == -90 ? 4900 : 6100);
    }

    /** Content that is not a chapter goes to the download service. */
    @Override
    public final void onStep(String downloadUrl, String unzipDir, int payType) {
        DownloadData data = new DownloadData();
        data.setUrl(downloadUrl);
        data.setName(unzipDir);
        data.setType(payType);
        data.setSaveDir(handler.extraData);
        handler.sendMessage(handler.obtainMessage(6800, data));
    }
}
