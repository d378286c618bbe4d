/*
 * Receives a Boolean and, only when it is non-null and true, asks LoginGate to check login,
 * passing a LoginResultCallback that carries this callback and its four saved values. False or
 * null does nothing, and a value of another type fails the cast.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreaderlib.parser.ndb.ValueCallback;

final class LoginCheckCallback extends ValueCallback {
    private final boolean    autoScroll;
    private final int        autoPlayBook;
    private final int        jumpState;
    private final int        requestCode;
    final TextViewerActivity activity;
    
    LoginCheckCallback(TextViewerActivity activity, boolean enableAutoPlay, int autoPlayBook, int jumpState, int requestCode) {
        this.activity = activity;
        autoScroll = enableAutoPlay;
        this.autoPlayBook = autoPlayBook;
        this.jumpState = jumpState;
        this.requestCode = requestCode;
    }
    
    @Override
    public final void onResult(Object value) {
        Boolean b = (Boolean)value;
        if (b != null && b.booleanValue()) {
            LoginGate.getInstance().checkLogin(activity, new LoginResultCallback(this, autoScroll, autoPlayBook, jumpState, requestCode));
        }
    }
}
