package com.qd.smreader.bookread.text.textpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qd.smreader.common.view.RefreshGroup;

/**
 * The pull-down group around the reading panel. Pulling the page down marks or unmarks it as a
 * bookmark through the header listener; the header shows whether the page is marked. Sideways
 * moves and gestures the panel has taken over (a page curl) are left to the panel.
 */
public class TextDrawPullDownGroup extends RefreshGroup {
    private static final int MARKED_COLOR = 0xffd0473a;
    private static final int UNMARKED_COLOR = 0xff777777;
    private boolean deltaXCheck;
    private boolean interceptBlocked;
    private boolean refreshEnabled = true;
    private boolean marked;
    private float downX;
    private float downY;

    public TextDrawPullDownGroup(Context context) {
        super(context);
    }

    public TextDrawPullDownGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With the check on, a move that goes more sideways than down is not a pull. */
    public void setDeltaXCheck(boolean deltaXCheck) {
        this.deltaXCheck = deltaXCheck;
    }

    /** Set while the panel handles a gesture itself, such as a page curl. */
    public void setIntercept(boolean blocked) {
        this.interceptBlocked = blocked;
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        super.setRefreshEnable(enable);
    }

    /** Shows in the header whether the page on screen is bookmarked. */
    public void setMarked(boolean marked) {
        this.marked = marked;
        setHeaderTextViewColor(marked ? MARKED_COLOR : UNMARKED_COLOR);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (!refreshEnabled || interceptBlocked) {
            return false;
        }
        if (deltaXCheck && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
