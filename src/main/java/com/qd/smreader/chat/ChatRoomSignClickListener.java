/*
 * Handles the sign-in button with a three-second throttle per view. In input mode it only shows a
 * toast. Otherwise it posts what = 0 to the activity's signHandler when that handler exists.
 */
package com.qd.smreader.chat;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;

final class ChatRoomSignClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!DisplayUtil.isClickAllowed(v.hashCode(), 3000)) {
            return;
        }
        if (activity.isInputMode) {
            ToastUtil.show(R.string.chat_sign_looker);
        } else {
            if (activity.signHandler != null) {
                activity.signHandler.sendEmptyMessage(0);
            }
        }
    }

    final ChatRoomActivity activity;

    ChatRoomSignClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }
}
