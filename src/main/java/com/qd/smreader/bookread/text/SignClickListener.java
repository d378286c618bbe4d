/*
 * Handles the sign button for a logged-in user: switches its label to the signing text, then calls
 * startSign, which passes a NoOpRunnable to the loader.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.R;

final class SignClickListener implements View.OnClickListener {
    final RecommendSignPage page;

    SignClickListener(RecommendSignPage page){
        this.page = page;
    }

    @Override
    public final void onClick(final View v) {
        // 进行签到
        if (page.signButton != null) {
            page.signButton.setText(R.string.comment_signing);
        }
        RecommendSignPage.startSign(page);
    }
}
