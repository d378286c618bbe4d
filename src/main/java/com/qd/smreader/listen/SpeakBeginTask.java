/*
 * Posted by XunFeiSynthListener when speaking begins; it calls onPlayBegin on the speaker's player
 * listener if one is set.
 */
package com.qd.smreader.listen;

final class SpeakBeginTask implements Runnable
{
    final XunFeiSynthListener owner;

    SpeakBeginTask(XunFeiSynthListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (owner.owner.playerListener != null)
        {
            owner.owner.playerListener.onPlayBegin();
        }
    }
}
