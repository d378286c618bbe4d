/*
 * Runnable that calls the personal center activity's refreshPersonalCenter, so that refresh can be
 * posted to a handler instead of run inline.
 */
package com.elvedor.android.app;

class PersonalCenterDelayedRefreshTask implements Runnable {
    final i91PayPersonalCenterActivity activity;

    PersonalCenterDelayedRefreshTask(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPersonalCenter();
    }
}
