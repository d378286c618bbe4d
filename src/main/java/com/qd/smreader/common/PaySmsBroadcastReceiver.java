/*
 * Receives the outcome of an SMS send. Activity.RESULT_OK dispatches the send event through
 * EventDispatcher with no bundle, and every other result code shows the send-failure toast.
 */
package com.qd.smreader.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextToast;

public class PaySmsBroadcastReceiver extends BroadcastReceiver {
    // 处理短信发送结果
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                EventDispatcher.instance.dispatch("com.qd.smreader.actionSmsSend", (Bundle) null);// 发送成功
                break;
            default:
                TextToast.makeText(context, R.string.sms_sendfail, 0).show();
                break;
        }

    }
}
