/*
 * Login callback that, once logged in, calls requireLogin on the sign calendar launcher with the
 * activity given at construction.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;

import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.account.SignCalendarLauncher;

final class SignLoginCallback implements LoginCallback
{

    private final Activity activity;

    final SignNdAction signAction;

    SignLoginCallback(SignNdAction signndaction, Activity activity1)
    {
        super();
        signAction = signndaction;
        activity = activity1;
    }

    @Override
    public final void logined()
    {
        new SignLoginDoneCallback(SignLoginCallback.this);
        SignCalendarLauncher.requireLogin(activity);
    }
}
