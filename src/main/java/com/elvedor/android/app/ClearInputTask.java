/*
 * Runnable that empties the activity's input field only while clearInputPending is set, clearing
 * the flag first so later posts do nothing.
 */
package com.elvedor.android.app;

class ClearInputTask implements Runnable {
    final i91PayPersonalCenterActivity activity;

    ClearInputTask(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.clearInputPending) {
            activity.clearInputPending = false;
            activity.inputField.setText("");
        }
    }
}
