/*
 * Accepts a candidate activity only when it is a NewUserEditActivity, and rejects null.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class EditNameNewUserFilter implements ActivityPredicate {

    final EditNameActivity activity;

    EditNameNewUserFilter(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity candidate) {
        return candidate != null && candidate instanceof NewUserEditActivity;
    }

}
