/*
 * Message hook for the search page. Message 10000 carrying SearchArgs starts a search form request
 * for its keyword, and all other messages go to the default Handler handling.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

/**
 * 消息钩子
 */
final class SearchMessageHandler extends Handler
{
    final SearchActivity activity;

    SearchMessageHandler(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 10000:
            {
                // A 10000 message without SearchArgs is dropped.
                if (msg.obj != null && msg.obj instanceof SearchArgs)
                {
                    final SearchArgs args = (SearchArgs)msg.obj;
                    SearchActivity.requestSearchForm(activity, args.keyword);
                }
            }
            break;
            default:
            {
                super.handleMessage(msg);
            }
        }
    }
}
