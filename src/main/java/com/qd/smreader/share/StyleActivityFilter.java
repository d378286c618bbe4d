/*
 * Predicate for ActivityStack.findActivity that matches any non-null StyleActivity; the listener
 * it stores plays no part in the match.
 */
package com.qd.smreader.share;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.StyleActivity;

final class StyleActivityFilter implements ActivityPredicate {
    final ChatRoomButtonListener listener;

    StyleActivityFilter(ChatRoomButtonListener chatRoomButtonListener) {
        listener = chatRoomButtonListener;
    }

    public final boolean matches(BaseActivity baseActivity) {
        return baseActivity != null && (baseActivity instanceof StyleActivity);
    }
}
