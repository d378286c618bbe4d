/*
 * Holds the state shared by one page's download flow: the pending DownloadData, the downloading
 * flag, the service connection and the animation handler. All of these are handed to the listener
 * classes as owner. getActionHandler lazily builds the action handler that starts the flow.
 */
package com.qd.smreader.zone;

import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.download.DownloadData;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;

public final class DownloadAnimHelper {

	private ActionMessageHandler actionHandler = null;
	
	DownloadData downloadData = null;
	BaseActivity activity = null;
	
	ServiceConnection serviceConnection = new DownloadServiceBinder(this);
	Handler handler = new DownloadAnimHandler(this);
	
	/**
	 * True from accepting a request until the service binding hands the task over; while true, new
	 * requests are ignored.
	 */
	boolean downloading;
	
	public DownloadAnimHelper(BaseActivity activity) {
		this.activity = activity;
	}
	
    public ActionMessageHandler getActionHandler() {
        if (actionHandler == null) {
            actionHandler = new ActionMessageHandler();
            actionHandler.setListener(new DownloadActionCallback(this));
        }
        return actionHandler;
    }
	
	void playDownloadSound() {
		// Failures, including MediaPlayer.create returning null, are logged instead of thrown;
		// SoundReleaseListener frees the player when playback ends.
		try {
            MediaPlayer player = MediaPlayer.create(activity.getApplicationContext(),
                    R.raw.down_sound);
            player.start();
            player.setOnCompletionListener(new SoundReleaseListener(this));
        } catch (Exception ex) {
            Logger.e(ex);
        }
	}
	
	public void hideDownloadAnim() {
		// The layout exists only after the ViewStub has been inflated.
		if (activity.findViewById(R.id.download_anim_layout) != null)
			activity.findViewById(R.id.download_anim_layout).setVisibility(View.GONE);
	}
	
}
