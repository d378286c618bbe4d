package com.qd.smreader.home;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.common.ActivityPredicate;

/**
 * Activity stack predicate that accepts any non-null SuperBookshelfActivity or subclass, giving
 * the same answers as SuperBookshelfMatcher; its ShuCheng is not consulted.
 */
final class SuperBookshelfMatcherAlt implements ActivityPredicate {
    final ShuCheng shuCheng;

    SuperBookshelfMatcherAlt(ShuCheng shuCheng) {
        this.shuCheng = shuCheng;
    }

    @Override
    public boolean matches(BaseActivity activity) {
        return activity != null && (activity instanceof SuperBookshelfActivity);
    }

}
