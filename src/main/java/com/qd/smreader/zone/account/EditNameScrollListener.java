/*
 * Posts message 3, with the old value in arg1, to the activity's uiHandler when a tracked value
 * grows by more than 180dp converted to pixels.
 */
package com.qd.smreader.zone.account;

import android.os.Message;

import com.qd.smreader.common.view.IndexCallback;
import com.qd.smreader.util.DisplayUtil;

final class EditNameScrollListener implements IndexCallback {

    final EditNameActivity activity;

    EditNameScrollListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(int oldValue, int newValue) {
        // A decrease, a small increase or a null uiHandler sends nothing.
        if (newValue - oldValue > DisplayUtil.dipToPx(180f) && activity.uiHandler != null) {
            Message message = new Message();
            message.what = 3;
            message.arg1 = oldValue;
            activity.uiHandler.sendMessage(message);
        }

    }

}
