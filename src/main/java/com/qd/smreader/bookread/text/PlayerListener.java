package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.text.player.PlayerCallback;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connects player events to appConfig and to page movement in the text view.
 */
final class PlayerListener
    implements PlayerCallback
{
	final TextViewerActivity activity;
    private final AtomicBoolean playing;

    private PlayerListener(TextViewerActivity textViewerActivity)
    {
        super();
        activity = textViewerActivity;
        playing = new AtomicBoolean(false);
    }

    public final void onStateChanged(int state, int i, int j)
    {
        switch(state)
        {
            case 1:
            case 3:
                // compareAndSet keeps resume and pause to one call per change. State 1 and state 3
                // both count as "not playing".
                if(playing.compareAndSet(true, false) && activity.appConfig != null)
                    activity.appConfig.resume();
                break;

            case 2:
                if(playing.compareAndSet(false, true) && activity.appConfig != null)
                    activity.appConfig.pause();
                break;

            default:
                break;
        }
    }

    public final void onComplete()
    {
        if(activity.appConfig != null)
        {
            if(!activity.appConfig.hasNext())
                activity.appConfig.playNext();
            else
                activity.appConfig.finish();
        }
    }

    public final void onProgress(int i)
    {
        if(activity.appConfig != null)
            activity.appConfig.setProgress(i);
    }

    public final void onSpeedChanged(int i)
    {
        if(activity.appConfig != null)
            activity.appConfig.setSpeed(i);
    }

    /**
     * Page mode 0 scrolls and any other mode turns a page. Both paths refresh progress 500 ms
     * later.
     */
    public final void onPrevious()
    {
        if(activity.appConfig != null)
            activity.appConfig.reset(false, false);
        if(activity.textDraw != null)
        {
            if(activity.settings.getPageMode() == 0)
                activity.textDraw.scrollPrevious();
            else
                activity.textDraw.turnPrevious(false);
            activity.progressHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * An IOException from scrolling is only printed. The progress refresh is still posted.
     */
    public final void onNext()
    {
        if(activity.appConfig != null)
            activity.appConfig.reset(false, false);
        if(activity.textDraw != null)
        {
            if(activity.settings.getPageMode() == 0)
                try
                {
                    activity.textDraw.scrollNext();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            else
                activity.textDraw.turnNext();
            activity.progressHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    PlayerListener(TextViewerActivity textViewerActivity, byte byte0)
    {
        this(textViewerActivity);
    }
}
