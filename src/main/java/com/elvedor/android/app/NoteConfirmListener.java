package com.elvedor.android.app;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.protocol.base.ConfigManager;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.request.AvoidPasswordParams;
import com.elvedor.android.protocol.request.AvoidPasswordRequest;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

/**
 * Turns small payments off, confirmed with the pay password typed in the note field.
 */
class NoteConfirmListener implements View.OnClickListener {
    final AccountActivity activity;
    private final Dialog dialog;

    NoteConfirmListener(AccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.pendingFlag = false;
        String payPassword = activity.noteInput.getText().toString();
        if (TextUtils.isEmpty(payPassword)) {
            ToastUtil.show(R.dimen.pyh_detail_subtitle_size);
            return;
        }
        try {
            byte[] encrypted = AesCipher.encrypt(null, payPassword.getBytes(),
                    CryptoUtil.decode(ConfigManager.getInstance().getConfig().LocalKey));
            payPassword = CryptoUtil.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        activity.avoidPasswordMoney = 0;
        AvoidPasswordRequest request = new AvoidPasswordRequest();
        ((AvoidPasswordParams) request.body).userId = UserInfo.getInstance().mUserID;
        ((AvoidPasswordParams) request.body).payType = 0;
        ((AvoidPasswordParams) request.body).amount = 0;
        ((AvoidPasswordParams) request.body).payPassword = payPassword;
        RequestSender.getInstance().send(request, activity);
        dialog.dismiss();
    }
}
