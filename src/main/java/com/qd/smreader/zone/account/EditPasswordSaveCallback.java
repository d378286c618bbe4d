/*
 * Handles the reply to a password change and first hides the waiting indicator. With data, it
 * passes the server message and success flag to showResult. With no data, or when the request
 * fails, it opens ShowResultActivity with dialogId 3 for a result under request code 1.
 */
package com.qd.smreader.zone.account;

import android.content.Intent;

import com.qd.netprotocol.EditAccountData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.sessionmanage.SessionHelper;

final class EditPasswordSaveCallback implements ResultListener {

    final EditPasswordActivity activity;

    private final String password;

    EditPasswordSaveCallback(EditPasswordActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onPulled(int tag, Object object, RequestParams requestParams) {
        EditAccountData data = (EditAccountData) object;
        activity.hideWaiting();
        if (data != null) {
            // Only a successful change refreshes the session, with a null nickname and the password
            // given at construction.
            if (data.modifyState) {
                SessionHelper.updateAccount(activity, null, password, null);
            }
            // showResult runs whether or not the change succeeded, and comes after any session
            // update.
            activity.showResult(data.message, data.modifyState);
        } else {
            // An empty reply is passed on with 0 as its error code.
            onError(tag, 0, requestParams);
        }
    }

    @Override
    public void onError(int tag, int code, RequestParams requestParams) {
        activity.hideWaiting();

        Intent errorIntent = new Intent(activity, ShowResultActivity.class);
        errorIntent.putExtra("dialogId", 3);
        activity.startActivityForResult(errorIntent, 1);
    }

}
