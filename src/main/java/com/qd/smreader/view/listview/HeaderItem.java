package com.qd.smreader.view.listview;

import android.view.View;

/**
 * A header or footer view of an EnhancedListView.
 */
final class HeaderItem {
    View view;
    boolean selectable;
}
