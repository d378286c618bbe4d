/*
 * Turns the server's reply to the image upload into a true or false result for the uploader's
 * callback. It uses the same reply parsing as exchange requests, which also shows the server's
 * message.
 */
package com.qd.smreader.mission;

import com.nd.net.http.DataBuffer;
import com.qd.smreader.download.DownloadCallback;
import com.qd.smreader.download.ErrorStage;
import com.qd.smreader.mission.exchange.ExchangeHelper;

/**
 * 图片上传任务回调
 */
final class UploadTaskCallback extends DownloadCallback {
    final UploadTask task;

    UploadTaskCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public final void onComplete(Object object, String url) {
        DataBuffer result = (DataBuffer)object;
        boolean success = ExchangeHelper.parseExchangeResult(result.getBytes());
        task.uploader.notifyResult(success);
    }

    @Override
    public final void onError(int status, ErrorStage errorStage, Exception exception) {
        // Network errors report false with no toast.
        task.uploader.notifyResult(false);
    }
}
