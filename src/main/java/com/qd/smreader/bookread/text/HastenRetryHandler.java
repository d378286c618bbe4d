package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

/** Loading the urge information failed: the network hint and the retry view show. */
final class HastenRetryHandler extends Handler {
    final HastenActivity activity;

    HastenRetryHandler(HastenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            ToastUtil.showToast(R.string.network_error, Toast.LENGTH_SHORT);
            activity.showRetry();
        }
    }
}
