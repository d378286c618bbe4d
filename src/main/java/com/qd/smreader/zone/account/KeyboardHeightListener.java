/*
 * Watches height changes on Account91LoginActivity. When the height shrinks by more than 180 dp,
 * taken as the keyboard opening, it posts a message with the new height to the activity's keyboard
 * handler.
 */
package com.qd.smreader.zone.account;

import android.os.Message;

import com.qd.smreader.common.view.IndexCallback;
import com.qd.smreader.util.DisplayUtil;

final class KeyboardHeightListener implements IndexCallback {
    final Account91LoginActivity activity;

    KeyboardHeightListener(Account91LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(int newHeight, int previousHeight) {
        // Only a drop counts. For example, if 180 dp is 540 px, a change from 1920 to 1100 (820
        // px) sends what=3, arg1=1100, while any growth gives a negative difference and sends
        // nothing.
        if (previousHeight - newHeight > DisplayUtil.dipToPx(180.0f) && this.activity.keyboardHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = newHeight;
            this.activity.keyboardHandler.sendMessage(msg);
        }
    }
}
