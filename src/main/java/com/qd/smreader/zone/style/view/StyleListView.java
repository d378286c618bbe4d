/*
 * Extends the themed list so that touches can be switched off and rotating ad forms pause while
 * touched. dispatchTouchEvent finds the StyleView under each down or move event. If that row's
 * first visible form is a StyleWinAdFormView, its timer is paused, then resumed on up or cancel or
 * when another ad form is touched. The intercept flag makes onInterceptTouchEvent and onTouchEvent
 * return false, leaving events to the child views. The last touch Y is recorded on down and move
 * and reset to 0 on up or cancel.
 */
package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.multipletheme.colorUi.widget.ColorListView;
import com.qd.smreader.zone.style.view.form.StyleWinAdFormView;

public class StyleListView extends ColorListView {

    private StyleEventHandler chatScrollListener;
    /**
     * Y of the latest down or move event; 0 means no gesture is in progress.
     */
    private float lastTouchY;

    /**
     * When true, the list neither intercepts nor consumes touches.
     */
    private boolean intercept = false;

    private Rect hitRect;
    private View motionView;

    /**
     * The ad form whose timer the current gesture has paused, or null.
     */
    private StyleWinAdFormView winAdFormView;

    public StyleListView(Context context) {
        this(context, null);
    }

    public StyleListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public StyleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hitRect = new Rect();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 记录Y轴位置
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        }
        // While intercept is true the list never takes the gesture from its children.
        return intercept ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 记录Y轴位置
                lastTouchY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (chatScrollListener != null && lastTouchY > 0) {
                    ev.getY();
                }
                // 记录Y轴位置
                lastTouchY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 记录Y轴位置
                lastTouchY = 0;
                break;
            }
        }

        // Returning false here means the list does not handle or scroll for this gesture.
        return intercept ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {

                int x = (int) ev.getX();
                int y = (int) ev.getY();

                // 找出被触摸到的FormView
                FormView targetFormView = null;
                final Rect hitRect = this.hitRect;
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    // Only visible StyleView rows are checked. Their hit rects are in list
                    // coordinates, which match the event's x and y.
                    if (child != null && child instanceof StyleView && child.getVisibility() == View.VISIBLE) {
                        child.getHitRect(hitRect);
                        if (hitRect.contains(x, y)) {
                            // 触摸到StyleView后再遍历其中的FormView
                            StyleView sv = (StyleView) child;
                            final int formCount = sv.getFormCount();
                            // The first visible form of the touched row is chosen, whether or not
                            // it lies under the finger.
                            for (int j = 0; j < formCount; j++) {
                                FormView fv = sv.getFormView(j);
                                if (fv != null && fv.getVisibility() == View.VISIBLE) {
                                    targetFormView = fv;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (targetFormView != null && targetFormView instanceof StyleWinAdFormView) {
                    // Moving to another ad form resumes the one paused before, so at most one
                    // timer stays paused.
                    if (winAdFormView != null && winAdFormView != targetFormView) {
                        winAdFormView.resumeTimer();
                    }
                    winAdFormView = (StyleWinAdFormView) targetFormView;
                    winAdFormView.pauseTimer();
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                // Ending the gesture resumes the paused timer and drops the reference to it.
                if (winAdFormView != null) {
                    winAdFormView.resumeTimer();
                    winAdFormView = null;
                }

                break;
            }
        }

        // The event is always passed on; the timer handling never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    public final View getMotionView() {
        return motionView;
    }

    public void setMotionView(View motionView) {
        this.motionView = motionView;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setOnChatScrollListener(StyleEventHandler chatScrollListener) {
        this.chatScrollListener = chatScrollListener;
    }

}
