/*
 * Fires after the dispatcher's 2000 ms window, stopping the shared timer and clearing the last
 * action so that the same action can run again.
 */
package com.qd.smreader.zone.ndaction;

import java.util.TimerTask;

final class ClearTimerTask extends TimerTask {
	final NdActionDispatcher owner;

	ClearTimerTask(NdActionDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.cancelTimer();
		NdActionDispatcher.currentAction = null;
	}
}
