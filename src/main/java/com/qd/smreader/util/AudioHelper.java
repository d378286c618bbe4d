package com.qd.smreader.util;

import android.content.Context;
import android.media.AudioManager;

import com.qd.smreader.ApplicationInit;

/**
 * Audio focus for reading aloud: other players pause while the book is read.
 */
public final class AudioHelper {

    private AudioHelper() {
    }

    /** Takes the audio focus of the music stream; false when the system refuses it. */
    public static boolean prepare() {
        AudioManager manager = (AudioManager) ApplicationInit.appContext.getSystemService(Context.AUDIO_SERVICE);
        return manager != null && manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
