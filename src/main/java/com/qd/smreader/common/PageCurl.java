package com.qd.smreader.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookread.text.ReadDecor;
import com.qd.smreader.bookread.text.textpanel.page.Page;

/**
 * Turns pages in page mode by sliding them with the finger. Direction 1 brings the previous
 * page in from the left, direction 2 slides the current page off to the left over the next one;
 * 65 and 66 take a started turn back.
 */
public final class PageCurl {
    public static final int PREVIOUS = 1;
    public static final int NEXT = 2;
    public static final int BACK_FROM_PREVIOUS = 65;
    public static final int BACK_FROM_NEXT = 66;
    private int width;
    private int height;
    private Paint paint;
    private final PointF down = new PointF();
    private final PointF touch = new PointF();
    private final PointF up = new PointF();
    private int direction;
    private int state;
    private boolean animating;
    private final int touchSlop;

    public PageCurl(int width, int height) {
        setSize(width, height);
        touchSlop = (int) (8 * ApplicationInit.appContext.getResources().getDisplayMetrics().density);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setDownPoint(float x, float y, boolean fromTouch) {
        down.set(x, y);
        touch.set(x, y);
    }

    public void setTouchPoint(float x, float y, boolean fromTouch) {
        touch.set(x, y);
    }

    public void setUpPoint(float x, float y, boolean fromTouch) {
        up.set(x, y);
    }

    public PointF getTouchPoint() {
        return new PointF(touch.x, touch.y);
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * The direction a touch asks for: on the way down by the side touched, while moving by the
     * way the finger goes.
     */
    public int getDirection(float x, float y, int action) {
        if (action == 2 && Math.abs(x - down.x) > touchSlop) {
            direction = x > down.x ? PREVIOUS : NEXT;
        } else if (action != 2) {
            direction = x < width / 3 ? PREVIOUS : NEXT;
        }
        return direction;
    }

    /**
     * The direction once the finger lifts: a turn that went less than a tenth of the width
     * against its direction is taken back.
     */
    public int getCurrentDirection() {
        float moved = up.x - down.x;
        if (direction == NEXT && moved > width / 10) {
            return BACK_FROM_NEXT;
        }
        if (direction == PREVIOUS && moved < -width / 10) {
            return BACK_FROM_PREVIOUS;
        }
        return direction;
    }

    public PointF getStartPoint(int direction) {
        return direction == PREVIOUS ? new PointF(1, height / 2) : new PointF(width - 1, height / 2);
    }

    public int getDuration(int direction) {
        return 300;
    }

    /** How far the touch point still has to travel for the turn to finish. */
    public Point getScrollDelta(int direction) {
        float targetX = direction == PREVIOUS ? width + down.x : down.x - width;
        return new Point((int) (targetX - touch.x), 0);
    }

    /** How far the touch point has to travel back for a taken-back turn. */
    public Point getBounceDelta(int direction) {
        return new Point((int) (down.x - touch.x), 0);
    }

    public void drawFlat(Canvas canvas, Page current, Page side, int direction) {
        drawCurl(canvas, current, side, direction);
    }

    public void drawCurl(Canvas canvas, Page current, Page side, int direction) {
        Paint textPaint = paint != null ? paint : new Paint();
        float dx = touch.x - down.x;
        if (direction == PREVIOUS || direction == BACK_FROM_PREVIOUS) {
            drawPage(canvas, current, 0, textPaint);
            drawPage(canvas, side, Math.min(0, dx - width), textPaint);
        } else {
            drawPage(canvas, side, 0, textPaint);
            drawPage(canvas, current, Math.min(0, dx), textPaint);
        }
    }

    private void drawPage(Canvas canvas, Page page, float left, Paint textPaint) {
        canvas.save();
        canvas.translate(left, 0);
        ReadDecor.getInstance().drawBackgroundArea(canvas, new Rect(0, 0, width, height));
        if (page != null) {
            page.draw(canvas, 0, 0, textPaint);
        }
        canvas.restore();
    }
}
