/*
 * Releases each MediaPlayer from playDownloadSound once its sound finishes, freeing the player's
 * resources.
 */
package com.qd.smreader.zone;

import android.media.MediaPlayer;

final class SoundReleaseListener implements MediaPlayer.OnCompletionListener {

	final DownloadAnimHelper owner;
	
	SoundReleaseListener(DownloadAnimHelper owner) {
		this.owner = owner;
	}
	
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
