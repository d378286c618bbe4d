/*
 * Login callback for sharing. After login it shares with the stored params when the app config
 * supports sharing, and otherwise ends the flow. A failed login also ends the flow, so each path
 * reaches either shareWithParams or finishShare.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.smreader.AppConfig;
import com.qd.smreader.zone.account.LoginCallback;

final class ShareLoginCallback implements LoginCallback
{

    private final ActionParams params;

    final ShareNdAction shareAction;

    ShareLoginCallback(ShareNdAction sharendaction, ActionParams actionparams)
    {
        super();
        shareAction = sharendaction;
        params = actionparams;
    }

    @Override
    public final void logined()
    {
        if(AppConfig.getInstance().isShareSupported())
            ShareNdAction.shareWithParams(shareAction, params);
        else
            ShareNdAction.finishShare();
    }

    @Override
    public final void loginFailed()
    {
        ShareNdAction.finishShare();
    }
}
