/*
 * SeekBar that reacts only to gestures that begin on its thumb. When attached, it reads the thumb
 * drawable's bounds through reflection on AbsSeekBar's private mThumb field. Each ACTION_DOWN
 * tests the touch point against those bounds, shifted into view coordinates, and the result
 * decides whether the rest of the gesture reaches SeekBar. While the thumb is held, the pressed
 * state is set or cleared and TextViewHelper.refreshProgressBar is called each time it changes.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;

import java.lang.reflect.Field;

public class ThumbBar extends SeekBar {
    private Rect bounds;
    private boolean thumbTouched;
    /**
     * Half the thumb image's width. Example: thumb width 40 and view width 300 accept x from 20 to
     * 280.
     */
    private int thumbHalfWidth = BitmapUtil.getResourceSize(R.drawable.thumb).width >> 1;

    public ThumbBar(Context context) {
        super(context);
    }

    public ThumbBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If this fails, bounds stays null, thumbTouched stays false, and every touch is consumed
        // without moving the bar.
        try {
            Field field = AbsSeekBar.class.getDeclaredField("mThumb");
            field.setAccessible(true);
            Object obj = field.get(this);
            if (obj != null && obj instanceof Drawable) {
                Drawable drawable = (Drawable) obj;
                bounds = drawable.getBounds();
            }
        } catch (Exception e) {
            Log.e("View", e.getMessage(), e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN && bounds != null) {
            Rect rect = new Rect(bounds);
            // Shifts the thumb rectangle by paddingLeft minus thumbOffset. Example: bounds.left
            // 100, padding 20, offset 10 gives a hit area starting at x 110; top and bottom are
            // unchanged.
            int offsetX = getPaddingLeft() - getThumbOffset();
            rect.left = bounds.left + offsetX;
            rect.right = offsetX + bounds.right;
            // Only ACTION_DOWN updates thumbTouched, so the decision holds for the whole gesture.
            thumbTouched = rect.contains((int) e.getX(), (int) e.getY());
        }
        if (thumbTouched) {
            int x = (int) e.getX();
            int lower = thumbHalfWidth;
            int upper = getWidth() - thumbHalfWidth;
            if (x >= lower && x <= upper) {
                if (action == MotionEvent.ACTION_DOWN) {
                    setPressed(true);
                    TextViewHelper.refreshProgressBar((ProgressBar) this);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (!isPressed()) {
                        setPressed(true);
                        TextViewHelper.refreshProgressBar((ProgressBar) this);
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (isPressed()) {
                        setPressed(false);
                        TextViewHelper.refreshProgressBar((ProgressBar) this);
                    }
                }
            } else {
                // Outside the accepted range before the thumb is pressed, the event is consumed;
                // once it is pressed, the event still reaches SeekBar.
                if (!isPressed()) {
                    return true;
                }
            }
        }
        // Gestures that did not start on the thumb are consumed here, so tapping the track never
        // changes progress.
        return thumbTouched ? super.onTouchEvent(e) : true;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
