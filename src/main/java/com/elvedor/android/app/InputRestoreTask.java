/*
 * Runnable that puts restoredInput back into the input field and moves the cursor to its end; a
 * null restoredInput would throw at length().
 */
package com.elvedor.android.app;

class InputRestoreTask implements Runnable {
    final i91PayPersonalCenterActivity activity;

    InputRestoreTask(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputField.setText(activity.restoredInput);
        activity.inputField.setSelection(activity.restoredInput.length());
    }
}
