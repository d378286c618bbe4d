/*
 * Click listener that acts only while the checker has an activity: it calls UpdateManager.a() and
 * then UpdateManager.a with the activity, the checker's updateCallback and its fallbackCallback.
 */
package com.qd.smreader.update;

import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

final class RetryUpdateListener implements DialogInterface.OnClickListener {
    final UpdateChecker host;
    
    RetryUpdateListener(final UpdateChecker host) {
    	this.host = host;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (host.activity != null) {
            UpdateManager.a();
        	UpdateManager.a(host.activity, host.updateCallback, host.fallbackCallback);
        }
    }
}
