/*
 * Posted by XunFeiSynthListener through postToUiThread; it forwards the buffering percentage to
 * the speaker's player listener, if set, with both extra arguments zero.
 */
package com.qd.smreader.listen;

final class BufferProgressTask implements Runnable
{
    final XunFeiSynthListener owner;
    private final int progress;

    BufferProgressTask(XunFeiSynthListener owner, int progress)
    {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        if (owner.owner.playerListener != null)
        {
            //缓存buffer的进度。
            owner.owner.playerListener.onBufferPercent(progress, 0, 0);
        }
    }
}
