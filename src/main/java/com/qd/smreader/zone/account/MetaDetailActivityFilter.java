/*
 * Predicate for activity searches that matches any non-null MetaDetailActivity, including its
 * subclasses. The held CheckPhoneNumberActivity reference is not consulted by matches.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.personal.MetaDetailActivity;

final class MetaDetailActivityFilter implements ActivityPredicate {

    private final CheckPhoneNumberActivity activity;

    MetaDetailActivityFilter(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {

        return candidate != null && (candidate instanceof MetaDetailActivity);
    }
}
