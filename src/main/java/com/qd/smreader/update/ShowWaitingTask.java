/*
 * Counterpart of HideWaitingTask that shows the waiting indicator with argument 0. It acts only
 * when the activity is a BaseActivity and the waiting flag passed in is true.
 */
package com.qd.smreader.update;

import com.qd.smreader.BaseActivity;

final class ShowWaitingTask implements Runnable {
    final UpdateChecker host;
	private final boolean waiting;
    
    ShowWaitingTask(final UpdateChecker host, final boolean waiting) {
    	this.host = host;
    	this.waiting = waiting;
    }
    
    @Override
    public final void run() {
        if ((host.activity != null) && (host.activity instanceof BaseActivity) && waiting) {
            ((BaseActivity) host.activity).showWaiting(0);
        }
    }
}
