/*
 * Logs an exit statistics event against the host activity, then sends message 0 to the detail
 * activity's socketHandler.
 */
package com.qd.smreader.chat;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.StatisticsHelper;

final class ExitClickListener
    implements View.OnClickListener
{
    /**
     * The event is logged on this activity, which can differ from the detail activity that owns
     * the handler.
     */
    private final Activity hostActivity;
    
    final ChatMoreDetailActivity activity;
    
    ExitClickListener(ChatMoreDetailActivity chatmoredetailactivity, Activity activity1)
    {
        activity = chatmoredetailactivity;
        hostActivity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
        StatisticsHelper.onEvent(hostActivity, 30013, "\u804a\u5929\u5ba4\u2014\u7fa4\u804a\u7528\u6237\u9875\u9762\u2014\u9000\u51fa\u7fa4\u804a");
        activity.socketHandler.sendEmptyMessage(0);
    }
}
