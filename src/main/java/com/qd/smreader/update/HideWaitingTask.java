/*
 * Hides the activity's waiting indicator when run through the checker's post. It acts only if the
 * activity is a BaseActivity and the waiting flag, the checker's showMessage in every shown
 * caller, is true.
 */
package com.qd.smreader.update;

import com.qd.smreader.BaseActivity;

final class HideWaitingTask implements Runnable {
    final UpdateChecker host;
	private final boolean waiting;
    
    HideWaitingTask(final UpdateChecker host, final boolean waiting) {
    	this.host = host;
    	this.waiting = waiting;
    }
    
    @Override
    public final void run() {
        if ((host.activity != null) && (host.activity instanceof BaseActivity) && waiting) {
            ((BaseActivity) host.activity).hideWaiting();
        }
    }
}
