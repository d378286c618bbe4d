package com.elvedor.android.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreader.R;

/**
 * Keeps the feedback within maxLength characters and shows how many are left.
 */
class FeedBackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > FeedBackActivity.maxLength) {
            s.delete(FeedBackActivity.maxLength, s.length());
        }
        activity.countView.setText(String.format(
                activity.getString(R.dimen.i91pay_personalcenter_tabbar_image_size),
                Integer.valueOf(FeedBackActivity.maxLength - s.length())));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
