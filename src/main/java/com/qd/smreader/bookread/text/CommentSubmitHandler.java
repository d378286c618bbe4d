package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;

/**
 * The answer of the server to a posted comment: 0 published (the screen closes with RESULT_OK), 1
 * refused. The server's message is shown, or the default one when it sent none.
 */
final class CommentSubmitHandler extends Handler {
    final CommentActivity activity;

    CommentSubmitHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideWaiting();
        String text = msg.obj instanceof String ? (String) msg.obj : null;
        if (msg.what == 0) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(R.string.comment_publish_success, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(text);
            }
            DisplayUtil.hideSoftInput(activity.rootView);
            activity.setResult(Activity.RESULT_OK);
            activity.leaveConfirmed = true;
            activity.hideHandler.sendEmptyMessageDelayed(2, 200);
        } else {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(R.string.comment_publish_fail, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(text);
            }
        }
    }
}
