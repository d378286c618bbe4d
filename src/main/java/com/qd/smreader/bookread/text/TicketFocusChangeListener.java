/*
 * Focus listener for an input field: losing focus hides the soft keyboard, and gaining focus while
 * the field is empty clears its hint text.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qd.smreader.util.DisplayUtil;

final class TicketFocusChangeListener implements View.OnFocusChangeListener {
    
    final TicketActivity ticketActivity;

    TicketFocusChangeListener(TicketActivity activity) {
        this.ticketActivity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only the focus-gained branch casts v, which assumes the listener is set on an EditText.
        if (!hasFocus) {
            DisplayUtil.hideSoftInput(v);
        } else if (TextUtils.isEmpty(((EditText)v).getText().toString())) {
            ((EditText)v).setHint(null);
        }
    }
}
