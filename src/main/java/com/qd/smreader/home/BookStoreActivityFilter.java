/*
 * Matches only BookStoreActivity instances or subclasses when the activity stack is searched; null
 * never matches, and the ShuCheng it holds plays no part in the test.
 */
package com.qd.smreader.home;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;
import com.qd.smreader.zone.BookStoreActivity;

final class BookStoreActivityFilter implements ActivityPredicate {
    final ShuCheng shuCheng;

    BookStoreActivityFilter(ShuCheng shuCheng) {
        this.shuCheng = shuCheng;
    }

    @Override
    public boolean matches(BaseActivity activity) {
        return activity != null && (activity instanceof BookStoreActivity);
    }
}
