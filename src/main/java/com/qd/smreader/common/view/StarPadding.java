package com.qd.smreader.common.view;

/**
 * Padding around each star of a QdRatingView.
 */
public class StarPadding extends Margins {

    public StarPadding(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
