/*
 * Handles the reply to an account save request and hides the waiting indicator on every path. With
 * data, it reports success to the activity or shows the server message for a refused change. With
 * no data, it falls back to the error path, which opens ShowResultActivity with dialogId 3 for a
 * result under request code 1.
 */
package com.qd.smreader.zone.account;

import android.content.Intent;

import com.qd.netprotocol.EditAccountData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.sessionmanage.SessionHelper;

final class EditAccountSaveCallback implements ResultListener {

    final EditAccountActivity activity;
    private final String nickName;
    private final String password;

    EditAccountSaveCallback(EditAccountActivity activity, String nickName, String password) {
        this.activity = activity;
        this.nickName = nickName;
        this.password = password;
    }

    @Override
    public void onPulled(int tag, Object object, RequestParams requestParams) {
        // A null reply passes the cast and is sent to onError below with code 0.
        EditAccountData data = (EditAccountData) object;
        activity.hideWaiting();
        if (data != null) {
            if (data.modifyState) {
                // onSaveResult runs before the session is updated.
                activity.onSaveResult(true);
                // On success the stored session is refreshed with the nickname and password given
                // when this callback was built.
                SessionHelper.updateAccount(activity, nickName, password, null);
            } else {
                EditAccountActivity.showMessage(data.message);
            }
        } else {
            onError(tag, 0, requestParams);
        }
    }

    @Override
    public void onError(int tag, int code, RequestParams requestParams) {
        activity.hideWaiting();

        // The same error dialog is used for a failed request and for an empty reply, and the
        // request code is ignored.
        Intent errorIntent = new Intent(activity, ShowResultActivity.class);
        errorIntent.putExtra("dialogId", 3);
        activity.startActivityForResult(errorIntent, 1);
    }

}
