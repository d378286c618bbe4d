package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Text crossed out by a line of its own colour (a former price, for example).
 */
public class StriketTextView extends TextView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawLine;

    public StriketTextView(Context context) {
        super(context);
    }

    public StriketTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStriketLineColorDraw(int color) {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        drawLine = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawLine && getLayout() != null && getLineCount() > 0) {
            float y = getCompoundPaddingTop() + (getLayout().getLineTop(0) + getLayout().getLineBottom(0)) / 2f;
            float left = getCompoundPaddingLeft() + getLayout().getLineLeft(0);
            float right = getCompoundPaddingLeft() + getLayout().getLineRight(0);
            canvas.drawLine(left, y, right, y, linePaint);
        }
    }
}
