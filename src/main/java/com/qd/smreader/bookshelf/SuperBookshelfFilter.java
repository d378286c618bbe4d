/*
 * Predicate that matches only SuperBookshelfActivity instances; a null activity never matches.
 */
package com.qd.smreader.bookshelf;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class SuperBookshelfFilter implements ActivityPredicate {
    SuperBookshelfFilter() {
    }

    @Override
    public final boolean matches(BaseActivity activity) {
        return activity != null && (activity instanceof SuperBookshelfActivity);
    }
}
