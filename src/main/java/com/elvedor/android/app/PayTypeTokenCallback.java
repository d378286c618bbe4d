/*
 * Receives a token lookup result after hiding the wait cursor. A String result is stored as the
 * ChannelManager token, and then the activity's refreshTask is posted to its handler so pay types
 * reload with that token. Any other result is cast to Integer for showResponseInfo.
 */
package com.elvedor.android.app;

import com.elvedor.android.channel.core.ChannelManager;
import com.elvedor.android.protocol.listener.TokenListener;

class PayTypeTokenCallback implements TokenListener {
    final i91PayChoosePayTypeActivity activity;

    PayTypeTokenCallback(i91PayChoosePayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToken(Object result) {
        i91PayChoosePayTypeActivity.hideWaitCursor();
        if (result instanceof String) {
            String token = (String) result;
            ChannelManager.getInstance().setToken(token);
            activity.handler.post(activity.refreshTask);
        } else {
            activity.showResponseInfo((Integer) result);
        }
    }
}
