/*
 * Result listener created by LoginCheckCallback while the zone config loads. A successful pull
 * opens the sign page for the stored activity. An error is dropped, so no page opens.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;

import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

final class AccountPullCallback implements ResultListener {
    final LoginCheckCallback loginCallback;
    private final Activity activity;

    AccountPullCallback(LoginCheckCallback loginCallback, Activity activity) {
        this.loginCallback = loginCallback;
        this.activity = activity;
    }

    @Override
    public final void onPulled(int queryId, Object result, RequestParams params) {
        // The pulled result is not read here; openSignPage takes the URLs from the zone config
        // that the pull has just loaded.
        SignCalendarLauncher.openSignPage(this.activity);
    }

    @Override
    public final void onError(int queryId, int errorId, RequestParams params) {
    }
}
