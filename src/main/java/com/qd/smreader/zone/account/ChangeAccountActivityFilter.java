/*
 * Predicate for activity searches that matches any non-null ChangeAccountActivity, subclasses
 * included. The stored activity is never read by matches.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class ChangeAccountActivityFilter implements ActivityPredicate {

    private final CheckPhoneNumberActivity activity;

    ChangeAccountActivityFilter(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {

        return candidate != null && (candidate instanceof ChangeAccountActivity);
    }
}
