/*
 * Predicate that matches only non-null activities that are SidebarActivity instances, subclasses
 * included.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.ActivityPredicate;

final class SidebarActivityFilter implements ActivityPredicate {
    final TextViewerActivity activity;
    
    SidebarActivityFilter(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final boolean matches(BaseActivity activity) {
        return activity != null && (activity instanceof SidebarActivity);
    }
}
