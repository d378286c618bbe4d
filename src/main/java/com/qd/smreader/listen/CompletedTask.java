/*
 * Posted by XunFeiSynthListener after a zero completion code; it reports the end to the speaker's
 * player listener, passing null.
 */
package com.qd.smreader.listen;

final class CompletedTask implements Runnable
{
    final XunFeiSynthListener owner;

    CompletedTask(XunFeiSynthListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (owner.owner.playerListener != null)
        {
            owner.owner.playerListener.onEnd(null);
        }
    }
}
