package com.qd.smreader.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.qd.smreader.multipletheme.colorUi.widget.ColorWebView;

/**
 * The app's web view: themed background, and in an activity "ndaction:" links run as commands
 * unless another client is set.
 */
public class SuperWebView extends ColorWebView {

    public SuperWebView(Context context) {
        super(context);
        init(context);
    }

    public SuperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            setWebViewClient(new SuperWebViewClient((Activity) context));
        }
    }
}
