/*
 * Posted by XunFeiSynthListener with the engine's speaking percentage; it forwards that value to
 * the speaker's player listener, if set, with both extra arguments zero.
 */
package com.qd.smreader.listen;

final class SpeakProgressTask implements Runnable
{
    final XunFeiSynthListener owner;
    private final int progress;

    SpeakProgressTask(XunFeiSynthListener owner, int progress)
    {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        if (owner.owner.playerListener != null)
        {
            //朗读进度。
            owner.owner.playerListener.onPlayPercent(progress, 0, 0);
        }
    }
}
