/*
 * Predicate for activity searches that matches any non-null ShowInfoBrowserActivity, including
 * subclasses. The held CheckPhoneNumberActivity reference is not used by matches.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.ShowInfoBrowserActivity;

final class ShowInfoBrowserActivityFilter implements ActivityPredicate {

    private final CheckPhoneNumberActivity activity;

    ShowInfoBrowserActivityFilter(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {

        return candidate != null && (candidate instanceof ShowInfoBrowserActivity);
    }
}
