/*
 * Receives synthesizer callbacks for the controller's players and keeps the reader in step with
 * the speech. onPlayPercent maps progress through the ReadTextBuffer to a text selection and
 * advances the page when needed. onEnd either reads the next chunk, or turns the page and has the
 * handler's message 0 call it again, or stops and reports the end. Errors are logged and shown as
 * a toast before playback stops.
 */
package com.qd.smreader.listen;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.util.Logger;

final class SpeechPlayerListener implements SynthesizerPlayerListener {
	final ReaderListenController controller;
	/**
	 * Progress values of the last update that reached a segment; a callback with the same three
	 * values is skipped.
	 */
	private int lastPlayed;
	private int lastTotal;
	private int lastReady;

	SpeechPlayerListener(final ReaderListenController controller) {
		this.controller = controller;
		this.lastPlayed = -1;
		this.lastTotal = -1;
		this.lastReady = -1;
	}

	@Override
	public final void onBufferPercent(int played, int beginPos, int endPos) {
	}

	@Override
	public final void onEnd(final SpeechError error) {
		if (error == null) {
			if (this.controller.currentPlayer.getSpeed() != 0) {
				if (this.controller.startReading(false, null)) {
					return;
				}

				// At the page end, reading stops and the end is reported unless the sleep timer's
				// tick returns false; the final stop below then runs again.
				if (this.controller.textDraw.isAtPageEnd()) {
					this.controller.stopReading(true, true);
					if (this.controller.sleepTimer == null || this.controller.sleepTimer.tick()) {
						if (this.controller.exitDialog != null) {
							this.controller.panel.onReadEnd(!this.controller.exitDialog.isShowing());
						} else {
							this.controller.panel.onReadEnd(true);
						}
					}
				} else {
					this.controller.textDraw.resetSelection();
					this.controller.textDraw.invalidate();
					// Turn mode 0 flips to the next page; any other mode scrolls the view by its
					// own height.
					if (SettingManager.getInstance().getTurnPageMode() == 0) {
						this.controller.textDraw.turnPageNext();
					} else {
						this.controller.textDraw.scrollBy(this.controller.textDraw.getViewHeight());
					}

					// Message 0 calls onEnd(null) again after 300 ms, so startReading then
					// collects from the new page.
					this.controller.handler.sendEmptyMessageDelayed(0, 300L);
					return;
				}
			}
		} else {
			Logger.log("SpeechError: type: " + error.getErrorType()
					+ "; code: " + error.getErrorCode() + "; desc: " + error.getErrorDesc() + " .");

			boolean isConnErr =
					error.getErrorType() == 2
							|| error.getErrorType() == 3
							|| error.getErrorType() == 19;

			if (this.controller.panel != null) {
				this.controller.panel.refresh();
			}

			if (!isConnErr) {
				error.getErrorType();
			}
			ToastUtil.show(error.getErrorDesc(), 17, 0);
		}
		// Reached after an error, when the player state is 0, and after the page-end report.
		this.controller.stopReading(true, true);
		this.controller.onPlaybackEnded();
	}

	@Override
	public final void onPlayBegin() {
		this.controller.activity.hideWaiting();
		if (this.controller.textDraw != null) {
			this.controller.textDraw.setWaiting(false);
		}

		if (this.controller.playbackNotifier != null) {
			this.controller.playbackNotifier.resetRetryCount();
		}
	}

	@Override
	public final void onPlayPaused() {
	}

	@Override
	public final void onPlayPercent(int played, int total, int ready) {
		this.updateHighlight(played, total, ready);
	}

	/**
	 * Synchronized, and it works only while book mode is on and the progress has changed. The
	 * played value becomes a buffer offset, then a segment index, then an offset within the
	 * segment, and updateSelection receives that offset with the segment's id.
	 */
	private synchronized void updateHighlight(int played, int total, int ready) {
		int bufOffset = -1;
		int segIdx;

		if ((this.lastPlayed != played || this.lastTotal != total || this.lastReady != ready)
				&& this.controller.textDraw != null
				&& this.controller.textDraw.isPlayBookMode()
				&& this.controller.currentPlayer != null
				&& this.controller.activity != null) {
			if (this.controller.activity.isWaiting()) {
				this.controller.activity.hideWaiting();
				if (this.controller.textDraw != null) {
					this.controller.textDraw.setWaiting(false);
				}
			}

			if (this.controller.currentPlayer != null) {
				ReadTextBuffer buf = this.controller.currentPlayer.getController();
				if (buf != null) {
					// Cloud player progress is treated as a share of all characters and local
					// player progress as a share of countable ones: 50 on a 200-character buffer
					// gives 101 for the cloud player.
					bufOffset = buf.percentToOffset(played, (this.controller.currentPlayer instanceof CloudPlayer));
				} else {
					bufOffset = -1;
				}

				if (bufOffset != -1) {
					if (buf != null) {
						segIdx = buf.findSegmentIndex(bufOffset);
					} else {
						segIdx = -1;
					}

					if (segIdx != -1) {
						try {
							if (buf != null
									&& this.controller.textDraw.updateSelection(buf.getSegmentId(segIdx),
									buf.subtractSkipped(bufOffset))) {
								// When updateSelection reports a change and the cursor is visible,
								// the page advances and the selection is cleared; otherwise the
								// view is only redrawn.
								if (this.controller.textDraw.isCursorVisible()) {
									if (SettingManager.getInstance().getTurnPageMode() == 0) {
										this.controller.textDraw.turnPageNext();
									} else {
										this.controller.textDraw.scrollBy(this.controller.textDraw.getViewHeight());
									}
									this.controller.textDraw.resetSelection();
								} else {
									this.controller.textDraw.invalidate();
								}
							}
						} catch (Exception e) {
							Logger.logException(e);
						}

						// Stored only once the progress has mapped to a segment, so an update that
						// did not map is tried again on the next identical callback.
						this.lastPlayed = played;
						this.lastTotal = total;
						this.lastReady = ready;
					}
				}
			}
		}
	}

	@Override
	public final void onPlayResumed() {
	}
}
