/*
 * Share callback that finishes the share flow only on completion. Cancel and error do nothing, so
 * finishShare is not called on those paths.
 */
package com.qd.smreader.zone.ndaction;

import com.qd.smreader.share.ShareCallback;

final class ShareActionCallback implements ShareCallback
{

    private final ActionParams params;

    final ShareNdAction shareAction;

    ShareActionCallback(ShareNdAction sharendaction, ActionParams actionparams)
    {
        super();
        shareAction = sharendaction;
        params = actionparams;
    }

    @Override
    public final void onComplete()
    {
        ShareNdAction.finishShare();
    }

    @Override
    public final void onCancel()
    {
    }
    
    @Override
    public final void onError(int i)
    {
    }
}
