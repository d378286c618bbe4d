package com.qd.smreader.chat;

import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.util.CommonUtils;

/**
 * A recommended book in a message is tagged with its link, which the tap opens.
 */
final class RecommendClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    RecommendClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof String && !TextUtils.isEmpty((String) tag)) {
            CommonUtils.openUrl(activity, (String) tag);
        }
    }
}
