package com.qd.smreader.home;

import android.os.Handler;
import android.os.Message;

/**
 * Turns message 10000 into a session state fetch on the thread this handler was created on.
 */
final class ShuChengHandler2 extends Handler
{
    final ShuCheng shuCheng;
    
    ShuChengHandler2(ShuCheng owner)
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
        // Any other what goes to the base Handler, which ignores it.
        default:
            super.handleMessage(message);
            break;
        }
    }
}
