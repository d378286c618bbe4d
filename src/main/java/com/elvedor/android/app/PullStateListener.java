/*
 * Holds the personal center activity and implements one no-argument callback that does nothing.
 */
package com.elvedor.android.app;

import com.b.a.a.h;

class PullStateListener implements h {
    final i91PayPersonalCenterActivity activity;

    PullStateListener(i91PayPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // no-op
    }
}
