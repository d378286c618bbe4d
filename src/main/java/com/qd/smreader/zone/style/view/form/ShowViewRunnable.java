/*
 * Makes the detail web form's rating view visible when run; because it changes a view, it must run
 * on the main thread.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final StyleDetailWebFormView owner;

    ShowViewRunnable(StyleDetailWebFormView owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        owner.ratingView.setVisibility(View.VISIBLE);
    }
}
