/*
 * Waits until the icon of a linear scrolling form has been laid out, derives a scroll offset from
 * it, and resizes every content column once. The offset is kept in the owner's scrollOffset field,
 * and the listener unregisters itself once that value is nonzero.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class ColumnWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StyleLinearScrollingFormView owner;

    ColumnWidthLayoutListener(StyleLinearScrollingFormView owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
     */
    @Override
    public final void onGlobalLayout() {
        // The offset is computed only while it is still zero, so later layout passes leave it
        // alone.
        if (owner.scrollOffset == 0) {
            // The offset is the padding on both sides of the icon plus the icon's width; for
            // example, paddingLeft 10 and icon width 40 give 60.
            owner.scrollOffset = owner.paddingLeft + owner.iconView.getWidth() + owner.paddingLeft;
            // A zero result, such as an icon with no width and no padding, keeps the listener
            // registered for the next layout pass.
            if (owner.scrollOffset != 0) {
                owner.iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (owner.contentLayout != null) {
                    int childCount = owner.contentLayout.getChildCount();
                    if (childCount > 0) {
                        for (int index = 0; index != childCount; index++) {
                            View childView = owner.contentLayout.getChildAt(index);
                            if (childView != null) {
                                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                                if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                                    // Each column shrinks by the offset and gets it back as its
                                    // right margin; with minTextWidth 300 and offset 60, a column
                                    // is 240 wide with a margin of 60.
                                    params.width = owner.minTextWidth - owner.scrollOffset;
                                    params.rightMargin = owner.scrollOffset;
                                }
                            }
                        }
                        // A single relayout after all children are changed applies the new params.
                        owner.contentLayout.requestLayout();
                    }
                }
            }
        }
    }
}
