package com.qd.smreader.common.view;

import android.content.Context;

import com.qd.smreader.common.widget.CircleFlowIndicator;

/**
 * Page dots of a PagerLayout in its plain modes.
 */
public class PagerIndicator extends CircleFlowIndicator {

    public PagerIndicator(Context context) {
        super(context);
    }

    public void setIndex(int index) {
        setCurrentIndex(index);
    }
}
