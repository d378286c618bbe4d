package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

/**
 * The answer to a sent urge: 0 done (the screen closes with RESULT_OK), 1 refused. The server's
 * text is shown, or the built-in one.
 */
final class HastenSendHandler extends Handler {
    final HastenActivity activity;

    HastenSendHandler(HastenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideWaiting();
        String text = msg.obj instanceof String ? (String) msg.obj : null;
        if (msg.what == 0) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(R.string.hasten_success, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showGravityToast(text, Gravity.CENTER, Toast.LENGTH_SHORT);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(R.string.hasten_fail, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showGravityToast(text, Gravity.CENTER, Toast.LENGTH_SHORT);
        }
    }
}
