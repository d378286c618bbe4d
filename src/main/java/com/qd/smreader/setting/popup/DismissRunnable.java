package com.qd.smreader.setting.popup;

/**
 * Closes a popup once its bars have slid out.
 */
final class DismissRunnable implements Runnable {
    private final BasePopup popup;

    DismissRunnable(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.finishDismiss();
    }
}
