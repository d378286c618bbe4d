/*
 * ActivityPredicate that matches a BaseActivity only when it is a UserGradeActivity; null never
 * matches.
 */
package com.qd.smreader.bookshelf.usergrade;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class UserGradeActivityFilter implements ActivityPredicate {
    UserGradeActivityFilter() {
    }

    @Override
    public final boolean matches(BaseActivity baseActivity) {
        return baseActivity != null && (baseActivity instanceof UserGradeActivity);
    }
}
