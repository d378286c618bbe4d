/*
 * Passes the results of a pull request to ChatMoreDetailActivity. On both the success path and the
 * error path the waiting indicator is hidden first, then the data goes to onDetailLoaded or
 * onLoadFailed is called, so the indicator is gone before either static handler runs.
 */
package com.qd.smreader.chat;

import com.qd.netprotocol.SuperByteNdData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

final class ResponseListener
    implements ResultListener
{
    final ChatMoreDetailActivity activity;
    
    ResponseListener(ChatMoreDetailActivity chatmoredetailactivity)
    {
        activity = chatmoredetailactivity;
    }

    @Override
    public final void onPulled(int i, Object obj, RequestParams requestparams)
    {
        SuperByteNdData data = (SuperByteNdData)obj;
        activity.hideWaiting();
        ChatMoreDetailActivity.onDetailLoaded(activity, data);
    }

    @Override
    public final void onError(int i, int j, RequestParams requestparams)
    {
        activity.hideWaiting();
        ChatMoreDetailActivity.onLoadFailed(activity);
    }
}
