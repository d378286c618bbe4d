/*
 * Repeats the button's action while it stays pressed: each run fires one repeat and reschedules
 * itself after the button's repeatInterval, and once the button is released the chain stops.
 */
package com.qd.smreader.common;

final class RepeatingClickRunnable implements Runnable {
    final RepeatingImageButton button;

    RepeatingClickRunnable(RepeatingImageButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        this.button.fireRepeat(false);
        if (this.button.isPressed()) {
            this.button.postDelayed(this, this.button.repeatInterval);
        }
    }
}
