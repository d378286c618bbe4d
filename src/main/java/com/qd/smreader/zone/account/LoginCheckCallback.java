/*
 * Login callback for the sign flow. Because openSignPage reads URLs from the zone config, the
 * config must be present before the sign page opens.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;

import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.zone.style.StyleFormManager;

final class LoginCheckCallback implements LoginCallback {
    private final Activity activity;

    LoginCheckCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void logined() {
        // With no config yet, loading runs asynchronously and AccountPullCallback opens the page
        // only on success. With a config already cached, the page opens at once.
        if (StyleFormManager.getZoneConfig() == null) {
            StyleFormManager.loadZoneConfig(new NdDataHandler(), false, new AccountPullCallback(this, this.activity));
        } else {
            SignCalendarLauncher.openSignPage(this.activity);
        }
    }
}
