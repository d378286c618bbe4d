/*
 * PlaybackCallback given to both speech players by the controller; it turns packed state codes
 * into controller actions, and onFinished does nothing.
 */
package com.qd.smreader.listen;

final class ControlListenerImpl implements PlaybackCallback {
	final ReaderListenController controller;

	ControlListenerImpl(ReaderListenController controller) {
		this.controller = controller;
	}

	@Override
	public final void onFinished() {
		ReaderListenController rc = this.controller;
	}

	@Override
	public final void onStateChanged(int stateCode) {
		// The low byte holds the main state and bits 8 to 15 a sub-state; only main state 2 is
		// acted on.
		switch (stateCode & 0xff) {
			case 1:
				break;
			case 2:
				// For example, 0x0302 gives main state 2 and sub-state 3, which ends playback;
				// sub-state 2 stops reading while the activity is waiting, and otherwise pauses
				// the player.
				switch ((0xff00 & stateCode) >> 8) {
					case 1:
						break;
					case 2:
						if (this.controller.activity.isWaiting()) {
							this.controller.stopReading(false, true);
						} else if (this.controller.currentPlayer != null) {
							this.controller.currentPlayer.pause();
						}
						break;
					case 3:
						this.controller.onPlaybackEnded();
						break;
					default:
						break;
				}
			default:
				break;
		}
	}
}
