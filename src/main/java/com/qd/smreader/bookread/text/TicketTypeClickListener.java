/*
 * Click handler for one ticket type button. It records typeIndex as the selected type, redraws the
 * type buttons and resets the input field to the hint for that type.
 */
package com.qd.smreader.bookread.text;

import android.view.View;
import android.widget.EditText;

final class TicketTypeClickListener implements View.OnClickListener {
    
    final TicketActivity ticketActivity;
    private final int typeIndex;
    private final EditText hintInput;

    TicketTypeClickListener(TicketActivity activity, int i, EditText text) {
        this.ticketActivity = activity;
        this.typeIndex = i;
        this.hintInput = text;
    }

    @Override
    public final void onClick(View v) {
        ticketActivity.selectedTicketType = typeIndex;
        ticketActivity.refreshTicketTypes();
        // typeIndex must be a valid index into inputHints; typed text is cleared first so the new
        // hint becomes visible.
        if (hintInput != null) {
            hintInput.setText("");
            hintInput.setHint(ticketActivity.inputHints[typeIndex]);
        }
    }
}
