// Stand-in for the pull-to-refresh library's expandable list view (obfuscated name; not served by any registry).
package com.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class p extends d<ExpandableListView> {
    public p(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView c(Context context, AttributeSet attrs) {
        return new ExpandableListView(context);
    }
}
