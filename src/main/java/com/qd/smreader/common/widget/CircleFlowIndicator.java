package com.qd.smreader.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, the current one filled.
 */
public class CircleFlowIndicator extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private PageCountSource countSource;
    private int current;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
        activePaint.setColor(Color.rgb(0xF0, 0x5A, 0x4A));
        inactivePaint.setColor(Color.rgb(0xC8, 0xC8, 0xC8));
    }

    public void setGetViewFlowListener(PageCountSource source) {
        this.countSource = source;
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        return countSource != null ? countSource.getPageCount() : 0;
    }

    public void setCurrentIndex(int index) {
        current = index;
        invalidate();
    }

    public void setPosition(int index) {
        setCurrentIndex(index);
    }

    public void setCurrentPage(int index) {
        setCurrentIndex(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count <= 1) {
            return;
        }
        float step = radius * 4;
        float left = (getWidth() - count * step) / 2 + step / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
