package com.qd.smreader.chat;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class ChatMoreDetailFilter implements ActivityPredicate {

    ChatMoreDetailFilter(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Selects ChatMoreDetailActivity instances on the activity stack. Null entries never match.
     */
    public final boolean matches(BaseActivity baseActivity) {
        if (baseActivity != null
                && (baseActivity instanceof ChatMoreDetailActivity))
            return true;
        return false;
    }
}
