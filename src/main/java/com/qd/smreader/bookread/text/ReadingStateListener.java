/*
 * Ties the rolling state to the activity's cacheState. Entering state 2 pauses it, and leaving
 * state 2 for 1 or 3 resumes it. Resume and stop events pause it, with stop also stopping it, and
 * finish opens the menu dialog.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.text.rolling.RollingListener;

import java.util.concurrent.atomic.AtomicBoolean;

final class ReadingStateListener
    implements RollingListener
{
	final TextViewerActivity activity;
    /**
     * Records whether state 2 was the last state seen, so repeated reports of the same state do
     * not pause or resume twice.
     */
    private final AtomicBoolean playing;

    private ReadingStateListener(TextViewerActivity textViewerActivity)
    {
        super();
        activity = textViewerActivity;
        playing = new AtomicBoolean(false);
    }

    public final void onStateChanged(int i, int j, boolean flag)
    {
        switch(i)
        {
            case 1:
            case 3:
                // compareAndSet lets a resume happen only on a transition out of state 2. For
                // example, the sequence 2 then 1 resumes once, and a following 3 does nothing.
                if(playing.compareAndSet(true, false) && activity.cacheState != null)
                    activity.cacheState.resume();
                break;

            case 2:
                // Pauses only on the first entry into state 2; a second report of 2 is ignored.
                if(playing.compareAndSet(false, true) && activity.cacheState != null)
                    activity.cacheState.pause();
                break;

            default:
                break;
        }
    }

    public final void onPause()
    {
    }

    public final void onResume()
    {
        if(activity.cacheState != null)
            activity.cacheState.pause();
    }

    public final void onStop()
    {
        if(activity.cacheState != null)
        {
            // The cache is paused before it is stopped, and autoScrolling is set even when
            // cacheState is null.
            activity.cacheState.pause();
            activity.cacheState.stop();
        }
        activity.autoScrolling = true;
    }

    public final void onFinish()
    {
        activity.showMenuDialog();
    }

    ReadingStateListener(TextViewerActivity textViewerActivity, byte byte0)
    {
        this(textViewerActivity);
    }
}
