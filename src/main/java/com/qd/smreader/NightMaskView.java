/*
 * Covers the screen with a view group filled with the night mask colour. It lays out no children
 * and consumes every touch, so views beneath it receive no touch input.
 */
package com.qd.smreader;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

final class NightMaskView extends ViewGroup {
    public NightMaskView(Context context) {
        super(context);
        setBackgroundResource(R.color.night_mask);
    }

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
