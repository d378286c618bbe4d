/*
 * Shows or hides the soft input as a field's focus changes, skips every change while
 * saveInProgress is set, and clears nameFocused when the input is shown.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class EditAccountSecondFocusListener implements View.OnFocusChangeListener
{

    final EditAccountActivity activity;

    EditAccountSecondFocusListener(EditAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (activity.saveInProgress)
        {
            return;
        }
        // The input stays up if nameInput still has focus, so switching between the two fields
        // keeps it shown.
        if (hasFocus || activity.nameInput.hasFocus())
        {
            DisplayUtil.showSoftInput(view);
            activity.nameFocused = false;
        }
        else
        {
            DisplayUtil.hideSoftInput(view);
        }
    }

}
