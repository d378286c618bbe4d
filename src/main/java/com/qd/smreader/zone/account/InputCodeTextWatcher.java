/*
 * Enables the next button only when the code field holds exactly four characters and enteredCode
 * is empty. Any other state disables the button and clears enteredCode.
 */
package com.qd.smreader.zone.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.qd.smreader.R;

/**
 * CheckPhoneNumberActivity - 输入Code内容监听
 */
final class InputCodeTextWatcher implements TextWatcher {

    private final CheckPhoneNumberActivity activity;

    InputCodeTextWatcher(CheckPhoneNumberActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // The text is read again from the input_code view rather than from s, so that view must
        // exist in the layout.
        EditText et = ((EditText) activity.findViewById(R.id.input_code));
        String phoneInputString = et.getText().toString();
        // Example: typing a fifth character disables the button and empties enteredCode. Deleting
        // back to four characters then enables it again.
        if (!TextUtils.isEmpty(phoneInputString) && 4 == phoneInputString.length()
                && TextUtils.isEmpty(activity.enteredCode)) {
            activity.nextButton.setEnabled(true);
        } else {
            activity.enteredCode = "";
            activity.nextButton.setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
