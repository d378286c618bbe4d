package com.qd.smreader.bookread.text.tts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * The touch control of play-book mode: a tap on the left third goes back a page, on the right
 * third forward, and in the middle brings up the listen panel. The line being read is underlined.
 */
public final class TtsController {
    /**
     * States passed to onStateChanged: 2 the panel is away while reading goes on, then 1 it is
     * wanted; the reader shows the panel on a 1 that follows a 2.
     */
    private static final int STATE_SHOW = 1;
    private static final int STATE_HIDDEN = 2;
    private final Paint markPaint = new Paint();
    private final float density;
    private final int screenWidth;
    private TtsListener listener;
    private float downX;
    private float downY;

    public TtsController(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        markPaint.setColor(0x6633b5e5);
    }

    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    public void draw(Canvas canvas, int anchor) {
        if (anchor > 0) {
            canvas.drawRect(0, anchor, canvas.getWidth(), anchor + 3 * density, markPaint);
        }
    }

    public boolean onTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        // Only a tap counts; a drag is ignored.
        if (action != MotionEvent.ACTION_UP || listener == null
                || Math.abs(event.getX() - downX) > 30 * density || Math.abs(event.getY() - downY) > 30 * density) {
            return true;
        }
        float x = event.getX();
        if (x < screenWidth / 3) {
            listener.onPrevious();
        } else if (x > screenWidth * 2 / 3) {
            listener.onNext();
        } else {
            listener.onStateChanged(STATE_HIDDEN, 0, 0);
            listener.onStateChanged(STATE_SHOW, 0, 0);
        }
        return true;
    }
}
