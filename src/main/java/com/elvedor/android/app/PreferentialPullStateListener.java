/*
 * Holds the preferential center activity and implements one no-argument callback that does
 * nothing.
 */
package com.elvedor.android.app;

import com.b.a.a.h;

class PreferentialPullStateListener implements h {
    final i91PayPreferentialCenterActivity activity;

    PreferentialPullStateListener(i91PayPreferentialCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // no-op
    }
}
