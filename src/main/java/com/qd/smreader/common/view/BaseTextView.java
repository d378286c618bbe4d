package com.qd.smreader.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the project's TextView: the platform text view, which the subclass extends with text
 * conversion.
 */
public class BaseTextView extends android.widget.TextView {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
