/*
 * A Handler bound to a ViewImage whose handleMessage ignores every message it receives.
 */
package com.qd.smreader.bookread.picture;

import android.os.Handler;
import android.os.Message;

final class ViewImageHandler extends Handler {
    final ViewImage owner;

    ViewImageHandler(ViewImage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
    }
}
