/*
 * Predicate that matches only non-null activities that are SynopsisActivity instances, subclasses
 * included; null and any other activity type give false.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookshelf.synopsis.SynopsisActivity;
import com.qd.smreader.common.ActivityPredicate;

final class SynopsisActivityFilter implements ActivityPredicate {
    final TextViewerActivity activity;
    
    SynopsisActivityFilter(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final boolean matches(BaseActivity activity) {
        return activity != null && (activity instanceof SynopsisActivity);
    }
}
