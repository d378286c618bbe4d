package com.elvedor.android.app;

import android.content.DialogInterface;

import com.qd.smreader.R;

class PhoneRegisterPrefixDialogListener implements DialogInterface.OnClickListener {
    final PhoneRegisterActivity activity;
    private final String prefix;

    PhoneRegisterPrefixDialogListener(PhoneRegisterActivity activity, String prefix) {
        this.activity = activity;
        this.prefix = prefix;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String origin = activity.getString(R.dimen.i91pay_preferentialcenter_detail_top_margin);
        // For example, a leading text 6 characters long makes the code characters 6 through 9.
        int start = origin.length();
        int end = start + 4;
        // Take the four characters that follow the leading text as the verify code
        if (prefix.contains(origin)) {
            // The text must start with the leading string and have four more characters after it,
            // since the offsets are fixed.
            activity.verifyCodeInput.setText(prefix.substring(start, end));
        }
    }
}
