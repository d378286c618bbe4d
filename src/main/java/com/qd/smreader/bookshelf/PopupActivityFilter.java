package com.qd.smreader.bookshelf;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

/**
 * Matches a screen opened over the shelf: an activity of the stack other than the shelf and its
 * host.
 */
final class PopupActivityFilter implements ActivityPredicate {
    final BookShelfActivity activity;

    PopupActivityFilter(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity other) {
        return other != null && other != activity && other != activity.getParent() && !other.isFinishing()
                && other.getParent() == null;
    }
}
