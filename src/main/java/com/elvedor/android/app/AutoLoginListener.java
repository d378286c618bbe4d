package com.elvedor.android.app;

import android.content.Intent;

import com.elvedor.android.protocol.RechargeResponse;
import com.elvedor.android.protocol.callback.LoginInfoListener;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

/**
 * The answer of the saved-credentials login: the user is taken over, or the login form opens.
 */
class AutoLoginListener implements LoginInfoListener {
    final AutoLoginActivity activity;

    AutoLoginListener(AutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof RechargeResponse && ((RechargeResponse) result).result) {
            LoadingLoginListener.saveLogin((RechargeResponse) result, activity.username);
            activity.finishWithResult();
            return;
        }
        if (result instanceof RechargeResponse) {
            ToastUtil.show(((RechargeResponse) result).errorMsg);
        } else {
            ToastUtil.show(R.dimen.chk_label_push_shelf_padding_left);
        }
        activity.startActivityForResult(new Intent(activity, Pay91LoginActivity.class), 9100);
    }
}
