/*
 * Predicate over activities that accepts only a non-null activity whose type is the bookshelf; a
 * null activity yields false rather than throwing.
 */
package com.qd.smreader.payment;

import com.qd.smreader.ActivityType;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

/** Matches the bookshelf activity. */
final class BookshelfFilter implements ActivityPredicate {

    final PurchaseHintActivity hostActivity;

    BookshelfFilter(PurchaseHintActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public boolean matches(BaseActivity activity) {
        return activity != null && activity.getActivityType() == ActivityType.bookshelf;
    }

}
