/*
 * One-shot layout listener that shrinks a label whose text wraps and, when enabled, gives it a
 * fixed right margin.
 */
package com.qd.smreader.bookread.text;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.qd.smreader.common.view.TextView;

final class TicketTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final TicketActivity ticketActivity;
    private final TextView label;
    /**
     * Decides whether rightMargin, a pixel value, is applied when the label is shrunk.
     */
    private final boolean rightMarginEnabled;
    private final int rightMargin;

    TicketTextLayoutListener(TicketActivity activity, TextView view, boolean z, int i) {
        this.ticketActivity = activity;
        this.label = view;
        this.rightMarginEnabled = z;
        this.rightMargin = i;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed before the resize, because the size and margin change trigger another layout
        // pass that would otherwise call this again.
        label.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A label that wraps past one line is shrunk to 12 sp.
        // The margin cast assumes the label sits in a LinearLayout.
        if (label.getLineCount() > 1) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            if (rightMarginEnabled) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)label.getLayoutParams();
                params.rightMargin = rightMargin;
                // The edited params object belongs to the label, so asking the parent to lay out
                // applies the new margin.
                label.getParent().requestLayout();
            }
        }
    }
}
