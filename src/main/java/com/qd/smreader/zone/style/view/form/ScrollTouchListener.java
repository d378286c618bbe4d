/*
 * Pauses the auto-scroll while the form is touched and resumes it when the touch ends, setting and
 * clearing the root layout's pressed state to match. It returns false, so the touched view still
 * receives the event.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
    final StyleLinearScrollingFormView owner;

    ScrollTouchListener(StyleLinearScrollingFormView owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (owner.scrollHandler != null) {
                    // Removing pending 100 messages stops the next scroll step from firing during
                    // the touch.
                    owner.scrollHandler.removeMessages(100);
                }
                if (owner.rootLayout != null) {
                    owner.rootLayout.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The auto-scroll restarts only when there is more than one item; the delay is
                // animateInterval seconds in milliseconds, so 3 becomes 3000.
                if (owner.itemCount > 1 && owner.scrollHandler != null) {
                    owner.scrollHandler.sendEmptyMessageDelayed(100, owner.animateInterval * 1000);
                }
                if (owner.rootLayout != null) {
                    owner.rootLayout.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL restarts the auto-scroll like ACTION_UP and clears the pressed state.
                if (owner.itemCount > 1 && owner.scrollHandler != null) {
                    owner.scrollHandler.sendEmptyMessageDelayed(100, owner.animateInterval * 1000);
                }
                if (owner.rootLayout != null) {
                    owner.rootLayout.setPressed(false);
                }
                break;
        }
        return false;
    }
}
