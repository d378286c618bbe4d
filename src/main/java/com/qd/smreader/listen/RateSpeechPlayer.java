/*
 * Adds a persisted speaking rate to SpeechPlayer: the rate is read from PlaySettings at
 * construction, and setSpeed writes it back there before caching it for getPreferredRate.
 */
package com.qd.smreader.listen;

import com.qd.smreader.BaseActivity;

public abstract class RateSpeechPlayer extends SpeechPlayer {

    /**
     * Separate from the inherited speed field, which holds playback state, not rate.
     */
    private int speed2;
    
    public RateSpeechPlayer(BaseActivity activity) {
        super(activity);
        speed2 = PlaySettings.getPlaySpeed();
    }
    

    public final int getPreferredRate() { // 获取首选播放速度
        return speed2;
    }

    
    @Override
    public final void setSpeed(int value) {
        PlaySettings.setPlaySpeed(value);
        speed2 = value;
    }
    

}
