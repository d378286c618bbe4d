package com.qd.smreader.zone.style.view.form;

import android.view.View;

/**
 * When run, this only makes the rating view visible; nothing else changes.
 */
final class ShowViewRunnable implements Runnable {
    final StyleDetailWebFormView$1 owner;

    ShowViewRunnable(StyleDetailWebFormView$1 owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        owner.this$0.ratingView.setVisibility(View.VISIBLE);
    }
}
