// Stand-in for the pull-to-refresh library's list view (obfuscated name; not served by any registry).
package com.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class q extends d<ListView> {
    public q(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView c(Context context, AttributeSet attrs) {
        return new ListView(context);
    }
}
