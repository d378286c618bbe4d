package com.qd.smreader.zone.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可拖拽排序的列表：长按一行后拖动即可移动该行；横向滑过半个列表宽度可移除该行。
 * 适配器须为 DragArrayAdapter。
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {

    private DragViewListener removeViewListener;
    private boolean dragEnabled;
    private float floatAlpha = 1.0f;
    /** 拖到距上下边缘多少比例的高度内开始自动滚动 */
    private float dragScrollStart = 0.33f;

    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setRemoveViewListener(DragViewListener removeViewListener) {
        this.removeViewListener = removeViewListener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setFloatAlpha(float floatAlpha) {
        this.floatAlpha = floatAlpha;
    }

    public void setDragScrollStart(float dragScrollStart) {
        this.dragScrollStart = dragScrollStart;
    }

    private DragArrayAdapter getDragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragArrayAdapter ? (DragArrayAdapter) adapter : null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!dragEnabled || getDragAdapter() == null) {
            return false;
        }
        dragPosition = position;
        dragView = view;
        dragView.setAlpha(floatAlpha);
        dragView.setPressed(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION) {
                    moveDraggedRow(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragPosition != INVALID_POSITION) {
                    endDrag();
                    return true;
                }
                if (isRemoveSwipe(ev)) {
                    removeRow(downPosition);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void moveDraggedRow(float y) {
        int target = pointToPosition(getWidth() / 2, (int) y);
        DragArrayAdapter adapter = getDragAdapter();
        if (target != INVALID_POSITION && target != dragPosition && adapter != null) {
            adapter.drop(dragPosition, target);
            dragPosition = target;
        }
        int edge = (int) (getHeight() * dragScrollStart / 2);
        if (y < edge) {
            smoothScrollBy(-ViewConfiguration.get(getContext()).getScaledTouchSlop(), 0);
        } else if (y > getHeight() - edge) {
            smoothScrollBy(ViewConfiguration.get(getContext()).getScaledTouchSlop(), 0);
        }
    }

    private void endDrag() {
        if (dragView != null) {
            dragView.setAlpha(1.0f);
            dragView.setPressed(false);
        }
        dragView = null;
        dragPosition = INVALID_POSITION;
    }

    private boolean isRemoveSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return downPosition != INVALID_POSITION && dx > getWidth() / 2f && dy < dx / 2;
    }

    private void removeRow(int position) {
        DragArrayAdapter adapter = getDragAdapter();
        if (adapter == null) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (removeViewListener != null && row != null) {
            removeViewListener.onItemRemoved(row);
        }
        adapter.remove(position);
    }
}
