/*
 * Activity predicate that matches any NewChangeAccountActivity instance; a null candidate never
 * matches, because both the null check and instanceof reject it.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class NewChangeAccountFilter implements ActivityPredicate {
    final ChangeAccountActivity activity;

    NewChangeAccountFilter(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {
        return candidate != null && (candidate instanceof NewChangeAccountActivity);
    }
}
