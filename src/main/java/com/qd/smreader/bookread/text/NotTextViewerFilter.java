/*
 * Predicate matching any activity that is not a TextViewerActivity. A null argument also matches,
 * because instanceof is false for null.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class NotTextViewerFilter implements ActivityPredicate {
    final TextViewerActivity activity;
    
    NotTextViewerFilter(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final boolean matches(BaseActivity activity) {
        return !(activity instanceof TextViewerActivity);
    }
}
