package com.qd.smreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells a listener when its pressed state is passed to its children.
 */
public class ILinearLayout extends LinearLayout {
    private ViewConsumer pressedListener;
    private TouchFilter interceptFilter;

    public ILinearLayout(Context context) {
        super(context);
    }

    public ILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchSetPressedListener(ViewConsumer listener) {
        this.pressedListener = listener;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (pressedListener != null) {
            pressedListener.accept(this);
        }
    }

    /**
     * Sets a filter that decides whether this layout takes a touch event away from its children.
     */
    public void setOnInterceptTouchListener(TouchFilter filter) {
        this.interceptFilter = filter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptFilter != null && interceptFilter.intercept(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
