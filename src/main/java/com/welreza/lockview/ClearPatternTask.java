package com.welreza.lockview;

/**
 * Clears a refused pattern from the view.
 */
final class ClearPatternTask implements Runnable {
    final CreateGesturePasswordActivity activity;

    ClearPatternTask(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockView.clearPattern();
    }
}
