/*
 * Posted by XunFeiSynthListener when speaking resumes; it calls onPlayResumed on the speaker's
 * player listener when one is set.
 */
package com.qd.smreader.listen;

final class SpeakResumedTask implements Runnable
{
    final XunFeiSynthListener owner;

    SpeakResumedTask(XunFeiSynthListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (owner.owner.playerListener != null)
        {
            owner.owner.playerListener.onPlayResumed();
        }
    }
}
