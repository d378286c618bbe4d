/*
 * After login, sends message 0 to the helper's handler, or skips it while the helper is not
 * initialised or has been released.
 */
package com.qd.smreader.chat;

final class LoginCallback
    implements com.qd.smreader.zone.account.LoginCallback
{
    final ChatPrivateHelper helper;
    
    LoginCallback(ChatPrivateHelper chatprivatehelper)
    {
        helper = chatprivatehelper;
    }

    @Override
    public final void logined()
    {
        if (helper.handler != null)
            helper.handler.sendEmptyMessage(0);
    }
}
