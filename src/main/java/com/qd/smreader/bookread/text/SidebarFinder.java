package com.qd.smreader.bookread.text;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

/**
 * Finds the sidebar screen on the activity stack.
 */
final class SidebarFinder implements ActivityPredicate {
    private final TextViewerActivity activity;

    SidebarFinder(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity candidate) {
        return candidate instanceof SidebarActivity;
    }
}
