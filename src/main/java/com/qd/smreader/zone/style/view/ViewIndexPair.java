/*
 * Holds a view and an integer index together as a public mutable pair.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;

import com.qd.smreader.util.viewconfig.BitFlags;

/**
 * 视图与索引的键值对
 */
public final class ViewIndexPair {
    public View view;
    public int index;

    public ViewIndexPair(final View view, final int index) {
        this.view = view;
        this.index = index;
    }

    // 视图相同且索引匹配时判定为相等
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ViewIndexPair) {
            final ViewIndexPair temp = (ViewIndexPair) o;
            // The index test uses BitFlags.hasFlag with the other pair's index first. The other
            // view must be non-null. If the test fails, identity from Object.equals decides.
            if (temp.view.equals(view) && BitFlags.hasFlag(temp.index, index)) {
                return true;
            }
        }

        return super.equals(o);
    }
}
