package com.qd.smreader;

import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.home.ShuCheng;

/**
 * Matches the screens shown inside the main screen, other than the one asking.
 */
final class ShuChengExitFilter implements ActivityPredicate {
    final BaseActivity activity;

    ShuChengExitFilter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity other) {
        return other != activity && other.getParent() instanceof ShuCheng;
    }
}
