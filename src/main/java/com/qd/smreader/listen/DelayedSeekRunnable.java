/*
 * Posted by seekWithWait 300 ms after speech stops; it restarts reading at the stored character
 * position and skips the other-audio check.
 */
package com.qd.smreader.listen;

import com.qd.smreader.bookread.text.tts.TextPosition;

final class DelayedSeekRunnable implements Runnable {
	final ReaderListenController controller;
	private final int position;

	DelayedSeekRunnable(ReaderListenController controller, int position) {
		this.controller = controller;
		this.position = position;
	}

	@Override
	public final void run() {
		this.controller.startReading(false, new TextPosition(this.position));
	}
}
