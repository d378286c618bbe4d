/*
 * Countdown view whose layout comes from layout_text_countdown, and whose text colour change also
 * reaches the two inherited label views.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qd.smreader.R;

public class TextCountdownView extends CountdownView {
    public TextCountdownView(Context context) {
        super(context);
    }

    public TextCountdownView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.layout_text_countdown;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // After the superclass handles the colour, each label is recoloured only when it is
        // non-null and a TextView.
        if (firstLabelView != null && (firstLabelView instanceof TextView)) {
            ((TextView) firstLabelView).setTextColor(color);
        }
        if (secondLabelView != null && (secondLabelView instanceof TextView)) {
            ((TextView) secondLabelView).setTextColor(color);
        }
    }
}
