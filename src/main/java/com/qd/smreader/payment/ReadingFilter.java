/*
 * Predicate over activities that accepts a non-null activity whose type is either the online
 * magazine or the text view; null and every other type yield false.
 */
package com.qd.smreader.payment;

import com.qd.smreader.ActivityType;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

/** Matches the online magazine and text reading activities. */
final class ReadingFilter implements ActivityPredicate {

    final PurchaseHintActivity hostActivity;

    ReadingFilter(PurchaseHintActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public boolean matches(BaseActivity activity) {
        if (activity != null) {
            ActivityType mType = activity.getActivityType();
            if (mType == ActivityType.magazine_online || mType == ActivityType.text_view) {
                return true;
            }
        }
        return false;
    }
}
