package com.qd.smreader.zone.account;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.personal.MetaDetailActivity;

final class NewChangeAccountMetaDetailFilter implements ActivityPredicate {
    final NewChangeAccountActivity activity;

    NewChangeAccountMetaDetailFilter(NewChangeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean matches(BaseActivity candidate) {
        return candidate != null && candidate instanceof MetaDetailActivity;
    }
}
