/*
 * Posted by XunFeiSynthListener when speaking pauses; it calls onPlayPaused on the speaker's
 * player listener when one is set.
 */
package com.qd.smreader.listen;

final class SpeakPausedTask implements Runnable
{
    final XunFeiSynthListener owner;

    SpeakPausedTask(XunFeiSynthListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (owner.owner.playerListener != null)
        {
            owner.owner.playerListener.onPlayPaused();
        }
    }
}
