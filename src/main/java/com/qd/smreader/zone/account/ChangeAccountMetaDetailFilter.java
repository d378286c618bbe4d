/*
 * Activity predicate that matches any MetaDetailActivity instance. A null candidate returns false,
 * because both the explicit null check and instanceof reject null.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.personal.MetaDetailActivity;

final class ChangeAccountMetaDetailFilter implements ActivityPredicate {
    final ChangeAccountActivity activity;

    ChangeAccountMetaDetailFilter(ChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {
        return candidate != null && (candidate instanceof MetaDetailActivity);
    }
}
