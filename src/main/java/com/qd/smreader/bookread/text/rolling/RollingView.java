package com.qd.smreader.bookread.text.rolling;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.qd.smreader.bookread.text.textpanel.page.Page;

/**
 * Draws a page being rolled away: above the rolling line the next page shows, below it the
 * current one. A tap pauses or resumes the rolling.
 */
public final class RollingView {
    private RollingListener listener;
    private final Paint linePaint = new Paint();
    private boolean paused;
    private float downY;

    public RollingView(Context context) {
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(RollingListener listener) {
        this.listener = listener;
    }

    public void draw(Canvas canvas, int offset, Page current, Page next, int left, int top, Paint paint) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.save();
        canvas.clipRect(0, offset, width, height);
        if (current != null) {
            current.draw(canvas, left, top, paint);
        }
        canvas.restore();
        if (next != null && offset > 0) {
            canvas.save();
            canvas.clipRect(0, 0, width, offset);
            next.draw(canvas, left, top, paint);
            canvas.restore();
        }
        linePaint.setColor(paint.getColor());
        canvas.drawLine(0, offset, width, offset, linePaint);
    }

    public boolean onTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < 20 && listener != null) {
            paused = !paused;
            if (paused) {
                listener.onPause();
            } else {
                listener.onResume();
            }
        }
        return true;
    }
}
