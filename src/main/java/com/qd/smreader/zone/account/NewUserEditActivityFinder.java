package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.personal.MetaDetailActivity;

final class NewUserEditActivityFinder implements ActivityPredicate {
    final NewUserEditActivity activity;

    NewUserEditActivityFinder(NewUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(BaseActivity candidate) {
        return candidate != null && candidate instanceof MetaDetailActivity;
    }
}
