/*
 * After login completes, starts the form's right-button action through the action dispatcher,
 * using the stored context as the activity. That context must be an Activity, since it is cast to
 * one.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Context;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class LoginRedirectCallback implements LoginCallback
{
    private final Context context;
    private final FormEntity.StyleForm41 form;

    LoginRedirectCallback(BookEndLoginClickListener listener,
            Context context,
            FormEntity.StyleForm41 styleform41)
    {
        owner = listener;
        this.context = context;
        form = styleform41;
    }

    @Override
    public final void logined()
    {
        NdActionDispatcher.readUserDo((Activity)context, form.rightBtnUrl, "", null, null);
    }

    final BookEndLoginClickListener owner;
}
