/*
 * Linear layout with a pull-down header. The top view is hidden by a negative top padding equal to
 * its height, and a vertical drag enlarges that padding to reveal it, by up to dragSize pixels.
 * Padding moves 0.34 pixels per pixel of finger travel, and only in gestures where the
 * DragCallback's canDrag returned true. onInterceptTouchEvent claims downward moves once the list
 * in child 1 is at its top, onTouchEvent then moves the padding, and release restores the resting
 * padding.
 */
package com.qd.smreader.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;

@SuppressLint("NewApi")
public class UIDragView extends ColorLinearLayout {
    /**
     * Marks dragSize, topPadding, downY and lastY as not yet set.
     */
    final private int unsetValue;
    final private float dragRatio;
    private View topView;
    private DragCallback dragCallback;
    /**
     * Largest extra padding beyond topPadding; setDragSize keeps it at least the header height.
     */
    private int dragSize;
    private int topPadding;
    private int downY;
    private int lastY;
    /**
     * Set on each ACTION_DOWN from canDrag; while false, moves never change the padding.
     */
    private boolean dragging;
    private boolean dragEnabled;
    
    public UIDragView(Context context) {
        super(context);
        unsetValue = -9999;
        dragRatio = 0.34f;
        topView = null;
        dragCallback = null;
        dragSize = unsetValue;
        topPadding = unsetValue;
        downY = unsetValue;
        lastY = unsetValue;
        dragging = false;
        dragEnabled = false;
        reset();
    }
    
    public UIDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        unsetValue = -9999;
        dragRatio = 0.34f;
        topView = null;
        dragCallback = null;
        dragSize = unsetValue;
        topPadding = unsetValue;
        downY = unsetValue;
        lastY = unsetValue;
        dragging = false;
        dragEnabled = false;
        reset();
    }
    
    public void setTopView(View view, boolean isChild) {
        topView = view;
        if (topView != null) {
            if (!isChild) {
                // isChild true means the view already sits in this layout, so it is not added a
                // second time.
                addView(topView);
            }
            // Reapplies the clamp; an unset dragSize of -9999 becomes the header height, e.g. 120
            // after setTopHeight(120).
            setDragSize(dragSize);
        }
    }
    
    public void setTopView(int layoutId) {
        // 先从当前View中查找
        topView = findViewById(layoutId);
        if (topView != null) {
            setTopView(topView, true);
        } else {
            // 如果没找到，就认为这是一个需要加载的View
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            if (inflater != null) {
                // Inflated with this layout as parent so it gets matching layout params, but not
                // attached; setTopView(view, false) adds it.
                topView = inflater.inflate(layoutId, this, false);
                setTopView(topView, false);
            }
        }
    }
    
    public void setDragSize(int size) {
        // The floor is -topPadding, the header height: with topPadding -120, setDragSize(50) gives
        // 120 and 200 stays 200. Before setTopHeight, topPadding is -9999 and the floor becomes
        // 9999, so call setTopHeight first.
        dragSize = size < 0 - topPadding ? 0 - topPadding : size;
    }
    
    public void setTopHeight(int size) {
        // Stores the height as negative padding so the header sits above the visible area; 120
        // gives -120.
        topPadding = 0 - size;
        applyPadding();
    }
    
    public void setContentView(DragCallback callback) {
        dragCallback = callback;
    }
    
    private boolean canDrag() {
        return dragCallback != null ? dragCallback.canDrag() : false;
    }
    
    private void applyPadding() {
        // Keeps left, right and bottom padding and resets the top to the resting value, which also
        // snaps a dragged header back.
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
        if (topView != null) {
            topView.invalidate();
        }
        invalidate();
    }
    
    private void reset() {
        topView = null;
        dragSize = unsetValue;
        downY = unsetValue;
        lastY = unsetValue;
        dragging = false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getRawY();
                    lastY = downY;
                    dragging = canDrag();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastY = (int) event.getRawY();
                    int off = lastY - downY;
                    // Moves under 3 pixels either way, and every move while dragging is off, go to
                    // the superclass; downY stays put, so small moves add up until they pass the
                    // threshold.
                    if (off < 3 && off > -3 || !dragging) {
                        break;
                    }
                    // Moving the anchor makes each step apply only the travel since the last
                    // applied step.
                    downY = lastY;
                    // Example: padding -120 and a 30-pixel downward move give (int)(-120 + 10.2) =
                    // -109; upward moves shrink it.
                    int paddingTop = (int) (getPaddingTop() + off * dragRatio);
                    // Keeps the padding within [topPadding, topPadding + dragSize]; with -120 and
                    // 120 it stays between -120 and 0.
                    if (paddingTop - topPadding > dragSize) {
                        paddingTop = topPadding + dragSize;
                    } else if (paddingTop < topPadding) {
                        paddingTop = topPadding;
                    }
                    setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
                    if (topView != null) {
                        topView.invalidate();
                    }
                    invalidate();
                    // Consumed, so the superclass does not also handle a move that has dragged the
                    // header.
                    return true;
                case MotionEvent.ACTION_UP:
                    downY = unsetValue;
                    lastY = unsetValue;
                    // Release snaps back to the resting padding; dragging keeps its value until
                    // the next ACTION_DOWN recomputes it.
                    applyPadding();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getRawY();
                    lastY = downY;
                    dragging = canDrag();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastY = (int) event.getRawY();
                    // Only downward moves of at least 5 pixels are claimed; upward moves stay with
                    // the children.
                    if (lastY - downY >= 5 && dragging) {
                        downY = lastY;
                        try {
                            // Child 1 is cast to ListView; a different type, or an empty list,
                            // throws inside the try and the move is claimed below.
                            ListView listview = (ListView) getChildAt(1);
                            if (listview != null) {
                                View topChild = listview.getChildAt(0);
                                // Claims the gesture only when the first visible row sits flush
                                // with the list's top, so an unscrolled list hands the pull to
                                // this layout.
                                return topChild.getTop() == 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    downY = unsetValue;
                    lastY = unsetValue;
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
