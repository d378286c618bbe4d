/*
 * Lays children out left to right and wraps to a new row when the next child would pass the right
 * padding, or right after a child whose GridLayoutParams has isHeader set. onMeasure computes each
 * child's pixel position and stores it in the child's columnSpan (x) and rowSpan (y). onLayout
 * only places children at those stored positions, so measure must run before layout. Both gaps
 * default to 15dp.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.multipletheme.colorUi.widget.ColorViewGroup;

/**
 * 可以多行显示的FlowLayout,addView时如果跨行设置添加的child的布局对象为GridLayoutParams的实例并且isHeader设置为true
 * 
 */
public class FlowLayout extends ColorViewGroup {

    /**
     * Gap added between rows (see onMeasure). everyRowVerticalSpacing below is the gap between
     * neighbours within a row.
     */
    private int everyRowHorizontalSpacing;
    private int everyRowVerticalSpacing;

    /**
     * These overrides make every child carry GridLayoutParams, which onMeasure and onLayout cast
     * to. Converted params keep only the width and height.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new GridLayoutParams(p.width, p.height);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FlowLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Converts 15dp to pixels, rounding to the nearest value by adding 0.5 before truncation.
        everyRowHorizontalSpacing = (int) (1.0f * TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()) + 0.5F);
        everyRowVerticalSpacing = (int) (1.0f * TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()) + 0.5F);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.everyRowHorizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.everyRowVerticalSpacing = verticalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // With an UNSPECIFIED width there is no limit, so all children stay in one row.
        boolean isSpecified = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

        int row = 0;
        int roww = 0;
        int cell = 0;
        boolean rowbreak = false;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            // Example with width 300, no padding, 100 px children and a 20 px gap: children start
            // at x 0 and x 120. The third would end at 240 + 100 > 300, so it moves to a new row.
            boolean newRow = (isSpecified && (rowbreak || paddingLeft + cell
                    + view.getMeasuredWidth() + paddingRight > width));
            if (newRow) {
                cell = 0;
            }

            if (newRow) {
                // The new row starts below the tallest child of the previous row, plus the row
                // gap.
                row += roww + everyRowHorizontalSpacing;
                roww = 0;
            }
            GridLayoutParams lp = (GridLayoutParams) view.getLayoutParams();
            lp.columnSpan = paddingLeft + cell;
            lp.rowSpan = paddingTop + row;

            // A header forces the child after it onto a new row.
            rowbreak = lp.isHeader;
            cell += view.getMeasuredWidth() + everyRowVerticalSpacing;

            roww = Math.max(roww, view.getMeasuredHeight());
        }

        if (!isSpecified) {
            // Drops the gap after the last child. max covers the case with no children, where cell
            // is 0.
            width = paddingLeft + Math.max(0, cell - everyRowVerticalSpacing) + paddingRight;
        }
        width = resolveSize(width, widthMeasureSpec);
        // The height covers all earlier rows plus the tallest child of the last row.
        height = resolveSize(paddingTop + row + roww + paddingBottom, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            GridLayoutParams lp = (GridLayoutParams) view.getLayoutParams();
            // Positions are relative to this view, so l, t, r and b are not needed.
            view.layout(lp.columnSpan, lp.rowSpan, lp.columnSpan + view.getMeasuredWidth(),
                    lp.rowSpan + view.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof GridLayoutParams;
    }
}
