package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.qd.smreader.util.viewconfig.ColorFilterTarget;

/**
 * Base of views that draw themselves and follow the skin's colour filter.
 */
public class SuperView extends View implements ColorFilterTarget {

    public SuperView(Context context) {
        super(context);
    }

    public SuperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        invalidate();
    }
}
