// Stand-in for the iFlytek MSC SDK's SynthesizerPlayer (online speech synthesis; not served by any registry): keeps its settings and ends every text with the "engine not available" error.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SynthesizerPlayer {
    public enum PLAY_STATE {
        IDLE, BUFFERING, PLAYING, PAUSED
    }

    private PLAY_STATE state = PLAY_STATE.IDLE;
    private String voiceName;
    private int speed = 50;
    private int volume = 50;

    public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
        return new SynthesizerPlayer();
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void playText(String text, String params, final SynthesizerPlayerListener listener) {
        state = PLAY_STATE.IDLE;
        if (listener != null) {
            EngineCalls.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnd(EngineCalls.noEngine());
                }
            });
        }
    }

    public PLAY_STATE getState() {
        return state;
    }

    public void pause() {
        state = PLAY_STATE.IDLE;
    }

    public void resume() {
        state = PLAY_STATE.IDLE;
    }

    public void cancel() {
        state = PLAY_STATE.IDLE;
    }

    public void Destory() {
        state = PLAY_STATE.IDLE;
    }
}
