/*
 * Handles the reply to a mission request: it hides the waiting indicator and shows either a
 * generic failure toast or the message carried in the reply.
 */
package com.qd.smreader.mission;

import com.nd.net.http.DataBuffer;
import com.qd.netprotocol.netreader.NetReader;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadCallback;
import com.qd.smreader.download.ErrorStage;

/**
 * 处理服务器返回的任务回调
 */

final class MissionResponseHandler extends DownloadCallback {
    private final BaseActivity activity;

    MissionResponseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object object, String url) {
        DataBuffer result = (DataBuffer) object;
        activity.hideWaiting();
        // A null buffer counts as a failed fetch.
        if (result == null) {
            ToastUtil.show(R.string.get_message_failed);
        } else {
            byte[] body = result.getBytes();
            if (body != null) {
                NetReader reader = new NetReader(body);
                if (reader.headCheck()) {
                    reader.getResult();
                    // A status of 0 leaves the screen without any message.
                    int status = reader.readInt();
                    if (status != 0) {
                        // Fields are read in a fixed sequence, so the two strings and the int
                        // before the message must be consumed to reach it; the layout matches
                        // ExchangeHelper.parseExchangeResult, which also uses the trailing int.
                        reader.recordBegin();
                        reader.readString();
                        reader.readString();
                        reader.readInt();
                        String message = reader.readString();
                        reader.readInt();
                        reader.recordEnd();
                        ToastUtil.show(message);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(int status, ErrorStage errorStage, Exception exception) {
        // Errors always end in the same failure toast.
        activity.hideWaiting();
        ToastUtil.show(R.string.get_message_failed);
    }
}
