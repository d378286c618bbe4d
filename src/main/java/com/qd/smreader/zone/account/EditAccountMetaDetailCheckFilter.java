/*
 * Accepts a candidate activity only if it is a MetaDetailActivity, and gives false for null.
 */
package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.personal.MetaDetailActivity;

final class EditAccountMetaDetailCheckFilter implements ActivityPredicate {

    final EditAccountActivity activity;

    EditAccountMetaDetailCheckFilter(EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity candidate) {
        // instanceof is already false for null, so the explicit check changes no result.
        return candidate != null && candidate instanceof MetaDetailActivity;
    }

}
