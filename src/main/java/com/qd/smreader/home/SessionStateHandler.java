/*
 * Handler that runs on the looper of the thread that builds it, calls the owner's
 * fetchSessionState for message code 10000, and passes every other code to the default Handler
 * handling.
 */
package com.qd.smreader.home;

import android.os.Handler;
import android.os.Message;

final class SessionStateHandler extends Handler
{
    final ShuCheng shuCheng;
    
    SessionStateHandler(ShuCheng owner)
    {
        super();
        shuCheng = owner;
    }
    
    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 10000:
            shuCheng.fetchSessionState();
            break;
        default:
            super.handleMessage(message);
            break;
        }
    }
}
