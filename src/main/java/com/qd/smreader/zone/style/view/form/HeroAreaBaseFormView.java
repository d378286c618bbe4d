/*
 * Abstract FormView subclass that adds no behaviour; it only passes both constructors through to
 * FormView.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.util.AttributeSet;

import com.qd.smreader.zone.style.view.FormView;

public abstract class HeroAreaBaseFormView extends FormView {
    public HeroAreaBaseFormView(Context context) {
        super(context);
    }

    public HeroAreaBaseFormView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
