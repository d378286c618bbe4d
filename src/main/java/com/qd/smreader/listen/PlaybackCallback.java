/*
 * Callback pair reporting a playback state code and the end of playback.
 */
package com.qd.smreader.listen;

public interface PlaybackCallback
{
    void onStateChanged(int state);
    void onFinished();
}
