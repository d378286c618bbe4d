package com.qd.smreader.bookread.text;

import android.view.View;

/**
 * The book area of the reading menu of an online book opens the book's detail page.
 */
final class InfoClickListener implements View.OnClickListener {
    private final TextViewerActivity activity;

    InfoClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextViewerActivity.openBookDetail(activity);
    }
}
