/*
 * Layout params carrying column and row spans plus a header flag for grid children.
 */
package com.qd.smreader.common.view;

import android.view.ViewGroup;

public final class GridLayoutParams extends ViewGroup.LayoutParams {
    int columnSpan;
    int rowSpan;
    public boolean isHeader;

    public GridLayoutParams(int width, int height) {
        super(width, height);
    }
}
