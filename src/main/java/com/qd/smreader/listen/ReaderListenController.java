/*
 * Runs read-aloud mode for the reader: it owns a local and an online SpeechPlayer, the listen
 * panel views, a sleep timer and the black-screen overlay. Playback starts in startReading, which
 * fills a ReadTextBuffer from the TextDraw selection and calls play. The player's
 * SynthesizerPlayerListener then moves the highlight and the pages, and its onEnd loops back into
 * startReading. stopReading, restartReading and onPlaybackEnded unwind that state, and
 * BookReadState mirrors whether listening is active. The player's getSpeed value serves throughout
 * as its play state, with 0 meaning idle; showPanel must run before the clock button or sleep
 * timer are used.
 */
package com.qd.smreader.listen;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.iflytek.cloud.speech.SynthesizerPlayerListener;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.ReaderActivity;
import com.qd.smreader.bookread.BookReadState;
import com.qd.smreader.bookread.text.tts.TextPosition;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.power.SavePower;
import com.qd.smreaderlib.util.Logger;

import java.text.DecimalFormat;

public final class ReaderListenController {
	private float speechRate = 0;
	TextDraw textDraw;
	BaseActivity activity;
	ListenPanel panel;
	/**
	 * The player in use; the constructor and resetPlayers set it to the local player.
	 */
	SpeechPlayer currentPlayer;
	public Handler handler;
	/**
	 * Set to the page start by restartReading; setLocation clears it.
	 */
	TextPosition readPosition;
	/**
	 * While true, hidePanel leaves the panel as it is, so every path that means to hide the panel
	 * clears this first.
	 */
	boolean keepPanel;
	SynthesizerPlayerListener playerListener;
	TextView clockButton;
	SleepTimer sleepTimer;
	/**
	 * Set by dimScreen and cleared by restoreScreen, which returns whether it was set.
	 */
	boolean screenBlack;
	private SpeechPlayer onlinePlayer;
	private SpeechPlayer localPlayer;
	/**
	 * True while the listen panel is hidden: showPanel and hidePanel set it, resume clears it, and
	 * isNotListening returns its negation.
	 */
	private boolean listenStopped;
	/**
	 * Set by installPlayer and cleared by clearPendingExit.
	 */
	boolean confirmPending;
	/**
	 * Built the first time the back-key exit prompt is needed and reused after that; startReading
	 * and onEnd pass whether it is showing to panel.onReadEnd.
	 */
	CustomDialog exitDialog;
	private boolean suspended;
	private PlaybackCallback listener;
	private View.OnClickListener chapterClickListener;
	int lastMode;
	long lastTime;
	private SeekBar.OnSeekBarChangeListener volumeSeekListener;
	private View.OnClickListener backClickListener;
	private View.OnClickListener closePlayListener;
	private View.OnTouchListener panelTouchListener;
	private View.OnTouchListener rateTouchListener;
	private View.OnTouchListener volumeTouchListener;
	private View.OnClickListener speakClickListener;
	/**
	 * Retry counter that is reset whenever playback begins; release drops it.
	 */
	XunFeiRetryCounter playbackNotifier;
	private ListenClockCallback clockUpdater;

	/**
	 * The reader moved to this location (the start of the page shown): reading starts again from
	 * the top of that page rather than from a line tapped earlier.
	 */
	public final void setLocation(long location) {
		this.readPosition = null;
	}

	public final void setTextDraw(TextDraw textDraw) {
		this.textDraw = textDraw;
	}

	/**
	 * Both players get the same PlaybackCallback, and the local player starts as the current one.
	 * The activity's layout must already hold layout_black, because its visibility is read here.
	 */
	public ReaderListenController(BaseActivity activity, TextDraw textDraw, ListenPanel panel) {
		super();
		this.keepPanel = false;
		this.speechRate = 0;
		this.screenBlack = false;
		this.onlinePlayer = null;
		this.localPlayer = null;
		this.listenStopped = false;
		this.confirmPending = false;
		this.exitDialog = null;
		this.suspended = false;
		this.listener = new ControlListenerImpl(this);
		this.chapterClickListener = new ChapterClickListener(this);
		this.lastMode = -1;
		this.lastTime = 0;
		this.volumeSeekListener = new VolumeSeekListener(this);
		this.backClickListener = new BackClickListener(this);
		this.closePlayListener = new ClosePlayClickListener(this);
		this.panelTouchListener = new ReadSettingTouchListener(this);
		this.rateTouchListener = new BlackScreenTouchListener(this);
		this.volumeTouchListener = new ReadEndTouchListener(this);
		this.speakClickListener = new PlayButtonClickListener(this);
		this.handler = new ListenMessageHandler(this);
		this.playerListener = new SpeechPlayerListener(this);
		this.clockUpdater = new ListenClockView(this);
		this.activity = activity;
		this.textDraw = textDraw;
		this.panel = panel;
		PlaySettings.initBookPlayLocal(this.activity);
		if (this.localPlayer == null) {
			this.localPlayer = new XunFeiSpeaker(this.activity);
			this.localPlayer.setListener(this.listener);
		}
		if (this.onlinePlayer == null) {
			this.onlinePlayer = new CloudPlayer(this.activity);
			this.onlinePlayer.setListener(this.listener);
		}

		this.currentPlayer = this.localPlayer;
		if (this.playbackNotifier != null) {
			this.playbackNotifier.resetRetryCount();
		}
		// screenBlack follows whether the black overlay is visible.
		this.screenBlack = this.activity.findViewById(R.id.layout_black).getVisibility() == View.VISIBLE;
		this.playbackNotifier = new XunFeiRetryCounter(this);
	}

	/**
	 * Inflates the listen layout on first use and wires its controls. The panel is left hidden
	 * until resume() shows it.
	 */
	public final void showPanel() {
		// Reads the overlay again, as it may have changed since construction; listenStopped true
		// marks the panel as hidden until resume shows it.
		this.screenBlack = this.activity.findViewById(R.id.layout_black).getVisibility() == View.VISIBLE;
		this.speechRate = 0.0F;
		this.keepPanel = false;
		this.listenStopped = true;
		this.confirmPending = false;
		// A ViewStub inflates only once, so the layout id is checked first and the stub is made
		// visible only when the layout is absent.
		if (this.activity.findViewById(R.id.LinearLayoutListener) == null) {
			((ViewStub) this.activity.findViewById(R.id.stub_listen_setting)).setVisibility(View.VISIBLE);
		}

		if (this.activity != null
				&& this.activity.findViewById(R.id.LinearLayoutListener) != null) {
			// The seek bar's progress is zero-based: a stored play speed of 1 shows as 0.
			View listenLayout = this.activity.findViewById(R.id.LinearLayoutListener);
			listenLayout.setVisibility(View.GONE);
			listenLayout.setOnClickListener(new PanelClickListener(this));
			((SeekBar) this.activity.findViewById(R.id.listen_volume_seekBar))
					.setOnSeekBarChangeListener(this.volumeSeekListener);
			((SeekBar) this.activity.findViewById(R.id.listen_volume_seekBar))
					.setProgress(PlaySettings.getPlaySpeed() - 1);
			TextViewHelper.attachSeekBarTouchGuard(
					(SeekBar) this.activity.findViewById(R.id.listen_volume_seekBar));
			this.activity.findViewById(R.id.close_play).setOnClickListener(this.closePlayListener);
			this.clockButton = (TextView) activity.findViewById(R.id.btn_clock);
			this.clockButton.setOnClickListener(new ClockButtonClickListener(this));

			// Created only once and kept across later showPanel calls; release clears it.
			if (this.sleepTimer == null) {
				this.sleepTimer = new SleepTimer(activity, clockUpdater);
			}
			this.activity.findViewById(R.id.prevChapter).setOnClickListener(this.chapterClickListener);
			this.activity.findViewById(R.id.nextChapter).setOnClickListener(this.chapterClickListener);
		}
	}

	public final boolean isScreenBlack() {
		return this.screenBlack;
	}

	public final void setSpeechRate(float rate) {
		this.speechRate = rate;
	}

	/**
	 * Recreates any player that release cleared, resets the speed of both players and makes the
	 * local one current again.
	 */
	public final void resetPlayers() {
		if (this.localPlayer == null) {
			this.localPlayer = new XunFeiSpeaker(this.activity);
			this.localPlayer.setListener(this.listener);
		}
		this.localPlayer.resetSpeed();
		if (this.onlinePlayer == null) {
			this.onlinePlayer = new CloudPlayer(this.activity);
			this.onlinePlayer.setListener(this.listener);
		}
		this.onlinePlayer.resetSpeed();
		this.currentPlayer = this.localPlayer;
	}

	public final boolean isNotListening() {
		return !this.listenStopped;
	}

	/**
	 * Shows the listen panel and marks it as shown; any exception, such as a null view or player
	 * when showPanel has not run, is logged and ends the method.
	 */
	public final void resume() {
		try {
			new DecimalFormat("###0.0");
			this.currentPlayer.getSpeed();
			// When the settings layout is visible, keepPanel is cleared so that a later hidePanel
			// really hides.
			if (this.activity.findViewById(R.id.LinearLayoutSetting).getVisibility() == View.VISIBLE) {
				this.keepPanel = false;
			}

			this.activity.findViewById(R.id.LinearLayoutListener).setVisibility(View.VISIBLE);
			this.listenStopped = false;
			this.textDraw.setListenSettingShow(true);
		} catch (Exception e) {
			Logger.log("$$$ try catch NullPointerException.");
		}
	}

	public final void seekTo(int offset) {
		this.seekWithWait(offset);
	}

	public final void seekToOffset(int offset) {
		this.seekWithWait(offset);
	}

	/**
	 * Stops the current speech without leaving book mode or clearing the listening flags and shows
	 * the waiting mark; 300 ms later, DelayedSeekRunnable restarts reading at the offset. Without
	 * a handler, only the stop happens.
	 */
	final void seekWithWait(int offset) {
		this.stopReading(false, false);
		if (this.textDraw != null) {
			this.textDraw.setWaiting(true);
		}

		if (this.handler != null) {
			this.handler.postDelayed(new DelayedSeekRunnable(this, offset), 300L);
		}
	}

	public final void clearPendingExit() {
		if (this.confirmPending) {
			this.confirmPending = false;
		}
	}

	/**
	 * Returns true when the key is consumed. A shown panel is hidden first. For KEYCODE_BACK
	 * in any state but 3, a visible layout is hidden, or else the exit dialog is shown. That
	 * dialog is built once and reused.
	 */
	public final boolean handleBackKey(int keyCode) {
		boolean consumed;

		// listenStopped false means the panel is shown, so any key code first closes it.
		if (!this.listenStopped) {
			this.keepPanel = false;
			this.hidePanel();
			consumed = true;
		} else if (this.getPlayState() != 3 && keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.activity.findViewById(R.id.LinearLayoutListener) != null
					&& this.activity.findViewById(R.id.LinearLayoutListener).getVisibility() == View.VISIBLE) {
				this.keepPanel = false;
				this.hidePanel();
			} else {
				if (this.exitDialog == null) {
					CustomDialogBuilder builder = new CustomDialogBuilder(this.activity);
					builder.setTitle(R.color.transparent);
					builder.setTitle(R.string.title_listen_dialog);
					ScrollView scrollView = new ScrollView(this.activity);
					TextView msgText = new TextView(this.activity);
					msgText.setTextColor(this.activity.getResources().getColor(R.color.common_black));
					msgText.setTextSize(20.0F);
					msgText.setPadding(10, 10, 10, 10);
					msgText.setText(this.activity.getString(R.string.confirm_exit_listenmode));
					msgText.setScrollContainer(true);
					scrollView.addView(msgText);
					builder.setView(scrollView);
					builder.setPositiveButton(R.string.common_btn_confirm, new ExitConfirmListener(this));
					builder.setNegativeButton(R.string.cancel, new ExitCancelListener(this));
					this.exitDialog = builder.create();
				}
				this.exitDialog.show();
			}
			consumed = true;
		} else {
			consumed = false;
		}

		return consumed;
	}

	/**
	 * keepPanel is cleared first because hidePanel does nothing while it is set; onPlaybackEnded
	 * then stops speech and, when playing, cancels the sleep timer.
	 */
	public final void stopListening() {
		this.keepPanel = false;
		this.hidePanel();
		this.onPlaybackEnded();
	}

	/**
	 * Book mode is switched off first. When the player is idle (state 0), this only hides the
	 * panel, reports the stop to the panel and resets the speed; otherwise it also stops reading
	 * with a full reset and cancels the sleep timer.
	 */
	final void onPlaybackEnded() {
		this.textDraw.setPlayBookMode(false);
		if (this.currentPlayer.getSpeed() == 0) {
			if (this.activity != null
					&& this.activity.findViewById(R.id.LinearLayoutListener) != null
					&& this.activity.findViewById(R.id.LinearLayoutListener).getVisibility() == View.VISIBLE) {
				this.hidePanel();
			}
			this.panel.onPlayStop();
			this.panel.refresh();
			this.currentPlayer.resetSpeed();
		} else {
			if (this.currentPlayer.getSpeed() != 0) {
				this.stopReading(true, true);
				if (this.activity != null
						&& this.activity.findViewById(R.id.LinearLayoutListener) != null
						&& this.activity.findViewById(R.id.LinearLayoutListener).getVisibility() == View.VISIBLE) {
					this.hidePanel();
				}
			}
			this.panel.onPlayStop();
			this.panel.refresh();
			this.currentPlayer.resetSpeed();
			if (this.sleepTimer != null) {
				this.sleepTimer.cancelTimer();
			}
		}
	}

	/**
	 * Marks the panel hidden, clears the force-not-fullscreen window flag and tells TextDraw the
	 * listen settings are closed.
	 */
	public final void hidePanel() {
		ListenPanel lp = this.panel;
		if (!this.keepPanel) {
			this.listenStopped = true;
			this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			View lr = this.activity.findViewById(R.id.LinearLayoutListener);
			if (lr != null) {
				lr.setVisibility(View.GONE);
			}

			if (this.textDraw != null) {
				this.textDraw.setListenSettingShow(false);
			}
		}
	}

	/**
	 * False for null or for a player whose isAvailable returns false; togglePlay and installPlayer
	 * both depend on it.
	 */
	static boolean isPlayerActive(SpeechPlayer player) {
		return player != null && player.isAvailable();
	}

	/**
	 * Offers to switch to, or set up, the given player; the message depends on whether it is a
	 * CloudPlayer, and confirming hands the player to SwitchPlayerConfirmListener.
	 */
	void showSwitchDialog(SpeechPlayer player) {
		CustomDialogBuilder builder = new CustomDialogBuilder(this.activity);
		builder.setTitle(R.string.hite_humoral);
		builder.setMessage(player != null && player instanceof CloudPlayer ?
				R.string.read_online_guid : R.string.read_local_guid);
		builder.setPositiveButton(R.string.common_btn_confirm, new SwitchPlayerConfirmListener(this, player));
		builder.setNegativeButton(R.string.cancel, new SwitchPlayerCancelListener(this));
		builder.show();
	}

	/**
	 * Undoes dimScreen; it returns false and changes nothing unless the screen is black.
	 * Brightness comes back from the system setting if that is on, else through SavePower in save
	 * mode, else from the stored brightness.
	 */
	public final boolean restoreScreen() {
		boolean restored = false;
		if (this.screenBlack) {
			this.screenBlack = false;
			this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.activity.findViewById(R.id.layout_black).setVisibility(View.GONE);
			BaseActivity act = this.activity;
			BaseActivity activity;
			if (act != null) {
				if (SettingManager.getInstance().isSystemBrightness()) {
					ReaderNoteDialog.setBrightness(act, -1);
				} else {
					activity = act;
					SettingManager.getInstance();
					if (SettingManager.getPowerSaveMode() == SavePower.SAVE_MODE) {
						SavePower.getInstance().refresh();
						SavePower.applySaving(activity);
					} else {
						SavePower.setBrightness(activity, SettingManager.getInstance().getBrightness());
					}
				}
			}
			restored = true;
		}

		return restored;
	}

	/**
	 * screenBrightness is a 0 to 1 window value, so 0.04 is 4% of full; the keep-screen-on flag
	 * keeps the display from timing out while the black overlay covers the page.
	 */
	public final void dimScreen() {
		this.screenBlack = true;
		this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		lp.screenBrightness = 0.04f;
		this.activity.getWindow().setAttributes(lp);
		this.activity.findViewById(R.id.layout_black).setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the current player's getSpeed as the play state, or 0 when there is no player.
	 */
	public final int getPlayState() {
		return this.currentPlayer != null ? this.currentPlayer.getSpeed() : 0;
	}

	public final void pausePlayer() {
		if (this.currentPlayer != null) {
			this.currentPlayer.pause();
		}
	}

	public final void resumePlayer() {
		if (this.currentPlayer != null) {
			this.currentPlayer.resume();
		}
	}

	/**
	 * Dismisses the sleep-timer dialog, then detaches both players from their listener and buffer
	 * before dropping them; resetPlayers creates them again.
	 */
	public final void release() {
		if (this.sleepTimer != null) {
			this.sleepTimer.dismissDialog();
			this.sleepTimer = null;
		}

		if (this.onlinePlayer != null) {
			this.onlinePlayer.release();
			this.onlinePlayer.setPlayerListener(
					(SynthesizerPlayerListener) null);
			this.onlinePlayer.setController(
					((ReadTextBuffer) null));
			this.onlinePlayer = null;
		}

		if (this.localPlayer != null) {
			this.localPlayer.release();
			this.localPlayer.setPlayerListener(
					(SynthesizerPlayerListener) null);
			this.localPlayer.setController(
					((ReadTextBuffer) null));
			this.localPlayer = null;
		}

		if (this.playbackNotifier != null) {
			this.playbackNotifier = null;
		}
	}

	/**
	 * Always hides the waiting mark. With a player, it also clears night gray, stops speech,
	 * clears the selection and redraws; resetBookMode leaves book mode as well, and resetReader
	 * clears the listening flags in BookReadState.
	 */
	public final void stopReading(boolean resetBookMode, boolean resetReader) {
		this.activity.hideWaiting();
		if (this.textDraw != null) {
			this.textDraw.setWaiting(false);
		}

		if (this.currentPlayer != null) {
			this.notifyReaderBlack(false);
			this.currentPlayer.stop();
			this.textDraw.resetSelection();
			if (resetBookMode) {
				this.textDraw.setPlayBookMode(false);
			}

			this.textDraw.invalidate();
			this.panel.refresh();
		}


		if (resetReader) {
			BookReadState.stopListen();
			BookReadState.setListening(false);
		}
	}

	/**
	 * Works like stopReading(false, true), but records the page start as readPosition and leaves
	 * the selection as it is.
	 */
	public final void restartReading() {
		this.activity.hideWaiting();
		if (this.textDraw != null) {
			this.textDraw.setWaiting(false);
		}

		if (this.currentPlayer != null) {
			this.notifyReaderBlack(false);
			this.currentPlayer.stop();
			this.readPosition = new TextPosition((int) this.textDraw.getPageStartCharOffset());
			this.textDraw.invalidate();
			this.panel.refresh();
		}

		BookReadState.stopListen();
		BookReadState.setListening(false);
	}

	/**
	 * When the current player is unavailable, this shows the switch dialog and returns false;
	 * otherwise it resets the player and starts reading with no explicit position. silent is
	 * passed on as checkMusic, so true turns on the other-audio check.
	 */
	public final boolean togglePlay(boolean silent) {
		if (!isPlayerActive(this.currentPlayer)) {
			this.showSwitchDialog(this.currentPlayer);
			return false;
		} else {
			if (this.currentPlayer != null) {
				this.currentPlayer.reset();
			}

			if (this.sleepTimer != null && silent) {
				SleepTimer.noOp();
			}

			return startReading(silent, null);
		}
	}

	/**
	 * Returns false when other audio keeps playing or no text could be collected; returns true
	 * when the end of the page list is reported or speech starts.
	 */
	public final boolean startReading(boolean checkMusic, TextPosition pos) {
		boolean started;

		// Only when the player is in neither state 1 nor 2: it waits 200 ms on the calling thread
		// and checks again, so audio that stops within that time does not block reading.
		if (checkMusic) {
			AudioManager am = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
			if (am.isMusicActive()
					&& this.currentPlayer.getSpeed() != 1
					&& this.currentPlayer.getSpeed() != 2) {
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					Logger.error(e);
				}

				if (am.isMusicActive()) {
					this.panel.onMusicActive();
					return false;
				}
			}
		}

		// An empty page list means nothing is left to read; onReadEnd is called unless a sleep
		// timer exists and its tick returns false.
		if (this.textDraw != null && this.textDraw.isPageListEmpty()) {
			if (this.sleepTimer == null || this.sleepTimer.tick()) {
				if (this.exitDialog != null) {
					this.panel.onReadEnd(!this.exitDialog.isShowing());
				} else {
					this.panel.onReadEnd(true);
				}
			}

			started = true;
		} else {
			// The buffer is made once for each player and attached together with the shared player
			// listener; release clears it, so the next start makes a new one.
			ReadTextBuffer buf = this.currentPlayer.getController();
			if (buf == null) {
				buf = new ReadTextBuffer();
				buf.reset();
				this.currentPlayer.setController(buf);
				this.currentPlayer.setPlayerListener(this.playerListener);
				this.panel.onPlayStart();
			}

			if (this.textDraw != null) {
				// If collectSelection returns false, nothing plays: at the page end book mode is
				// switched off, otherwise the listening flags are set. SpeechPlayerListener.onEnd
				// then stops at the page end or turns the page.
				if (!this.textDraw.collectSelection(buf, pos)) {
					if (this.textDraw.isAtPageEnd()) {
						this.textDraw.setPlayBookMode(false);
						return false;
					} else {
						BookReadState.startListen();
						BookReadState.setListening(true);
						return false;
					}
				}

				// The waiting mark stays until onPlayBegin or the first progress callback hides
				// it.
				if (!this.activity.isWaiting()) {
					this.activity.showWaiting(false, 0);
					if (this.textDraw != null) {
						this.textDraw.setWaiting(true);
					}
				}

				// Book mode is switched on before play because updateHighlight ignores progress
				// while it is off.
				this.notifyReaderBlack(true);
				this.textDraw.setPlayBookMode(true);
				this.currentPlayer.play();
				this.panel.onPlayStart();
			}
			BookReadState.startListen();
			BookReadState.setListening(true);
			started = true;
		}

		return started;
	}

	// Marks a pending confirmation and installs a player that is not yet available.
	void installPlayer(SpeechPlayer player) {
		if (player != null && !isPlayerActive(player)) {
			this.confirmPending = true;
			player.install();
		}
	}

	/**
	 * Only a ReaderActivity has setNightGray; any other activity is left unchanged.
	 */
	private void notifyReaderBlack(boolean on) {
		if (this.activity != null) {
			if (this.activity instanceof ReaderActivity) {
				((ReaderActivity) this.activity).setNightGray(on);
			}
		}
	}

}
