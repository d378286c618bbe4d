/*
 * Handler on which a message with what 0 closes the end-of-book activity, while every other
 * message falls through to the default Handler behaviour.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;

final class EndActivityHandler extends Handler
{
    final TextViewerEndActivity activity;

    EndActivityHandler(TextViewerEndActivity endActivity)
    {
        super();
        activity = endActivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            super.handleMessage(message);
            return;

        case 0:
            activity.finish();
            break;
        }
    }
}
