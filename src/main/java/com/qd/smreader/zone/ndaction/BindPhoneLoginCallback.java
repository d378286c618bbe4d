/*
 * After a successful login, launches the intent given at construction from the activity given with
 * it, so the caller builds the destination before login starts.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.zone.account.LoginCallback;

final class BindPhoneLoginCallback implements LoginCallback
{

    private final Activity activity;
    private final Intent intent;

    final BindPhoneNdAction bindPhoneAction;

    BindPhoneLoginCallback(BindPhoneNdAction bindphonendaction, Activity activity1, Intent intent1)
    {
        super();
        bindPhoneAction = bindphonendaction;
        activity = activity1;
        intent = intent1;
    }

    @Override
    public final void logined()
    {
        activity.startActivity(intent);
    }
}
