/*
 * Click listener that, while the checker has an activity, calls UpdateManager.a() and then
 * UpdateManager.a with that activity and the checker's fallbackCallback; with a null activity the
 * click does nothing.
 */
package com.qd.smreader.update;

import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

final class SmartUpdateNowListener implements DialogInterface.OnClickListener {
    final UpdateChecker host;
    
    SmartUpdateNowListener(final UpdateChecker host) {
    	this.host = host;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (host.activity != null) {
            UpdateManager.a();
            UpdateManager.a(host.activity, host.fallbackCallback);
        }
    }
}
