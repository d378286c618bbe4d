package com.qd.smreader.view.listview;

import android.view.View;

import java.util.ArrayList;

/**
 * Base of the list view proxies: keeps header and footer views in lists that the adapter wrapper
 * shows around the items.
 */
abstract class AbstractViewProxy implements EnhancedListView {

    /** Does nothing before the lists exist (before createView) or for a null view. */
    protected final void addFixedView(View view, ArrayList<HeaderItem> items) {
        if (view == null || items == null) {
            return;
        }
        HeaderItem item = new HeaderItem();
        item.view = view;
        items.add(item);
    }
}
