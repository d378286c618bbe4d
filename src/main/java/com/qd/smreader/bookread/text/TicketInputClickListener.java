/*
 * Click handler that takes focus away from the input field. It hides the keyboard from that field,
 * moves focus to the given image view and asks the content panel to lay out again.
 */
package com.qd.smreader.bookread.text;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qd.smreader.util.DisplayUtil;

final class TicketInputClickListener implements View.OnClickListener {
    
    final TicketActivity ticketActivity;
    private final EditText inputText;
    private final ImageView imageView;

    TicketInputClickListener(TicketActivity activity, EditText text, ImageView view) {
        this.ticketActivity = activity;
        this.inputText = text;
        this.imageView = view;
    }

    @Override
    public final void onClick(View v) {
        DisplayUtil.hideSoftInput((View)inputText);
        imageView.requestFocus();
        imageView.setFocusableInTouchMode(true);
        ticketActivity.contentPanel.requestLayout();
    }
}
