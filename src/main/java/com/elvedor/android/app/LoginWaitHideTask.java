package com.elvedor.android.app;

/**
 * Runnable that hides the shared wait cursor through BaseActivity; it never reads the helper it
 * holds.
 */
class LoginWaitHideTask implements Runnable {
    final i91PayLoginHelper helper;

    LoginWaitHideTask(i91PayLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        BaseActivity.hideWaitCursor();
    }
}
