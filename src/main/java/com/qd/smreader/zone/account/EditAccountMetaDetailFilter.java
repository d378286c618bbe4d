/*
 * Tests whether a candidate activity is a MetaDetailActivity, and returns false for null or any
 * other type.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.personal.MetaDetailActivity;

final class EditAccountMetaDetailFilter implements ActivityPredicate {

    final EditAccountActivity activity;

    EditAccountMetaDetailFilter(EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity candidate) {
        // The null test comes first, although instanceof alone would also give false for null.
        if (candidate != null && candidate instanceof MetaDetailActivity) {
            return true;
        }
        return false;
    }

}
