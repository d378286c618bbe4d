/*
 * Decides whether a candidate activity is a MetaDetailActivity, and answers false for null and for
 * every other type.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.personal.MetaDetailActivity;

final class EditPasswordMetaDetailFilter implements ActivityPredicate {

    final EditPasswordActivity activity;

    EditPasswordMetaDetailFilter(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity candidate) {
        // The null check comes before instanceof, which would yield false for null anyway.
        if (candidate != null && candidate instanceof MetaDetailActivity) {
            return true;
        }
        return false;
    }

}
