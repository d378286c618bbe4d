package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.text.tts.TtsListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connects player events to the listen controller and to page movement in the text view.
 */
final class PlayerListener
    implements TtsListener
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
                if(playing.compareAndSet(true, false) && activity.listenController != null)
                    activity.listenController.resume();
                break;

            case 2:
                if(playing.compareAndSet(false, true) && activity.listenController != null)
                    activity.listenController.hidePanel();
                break;

            default:
                break;
        }
    }

    public final void onComplete()
    {
        if(activity.listenController != null)
        {
            // At the end of the book listening stops; otherwise it reads on from the next text.
            if(activity.textDraw == null || activity.textDraw.isAtPageEnd())
                activity.listenController.stopListening();
            else
                activity.listenController.startReading(false, null);
        }
    }

    public final void onProgress(int i)
    {
        if(activity.listenController != null)
            activity.updateProgress();
    }

    public final void onSpeedChanged(int i)
    {
        if(activity.listenController != null)
            activity.listenController.setSpeechRate(i);
    }

    /**
     * The text view turns back the way its read mode does. Progress is refreshed 500 ms later.
     */
    public final void onPrevious()
    {
        if(activity.listenController != null)
            activity.listenController.stopReading(false, false);
        if(activity.textDraw != null)
        {
            activity.textDraw.turnPagePrev();
            activity.progressHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * The text view turns the page the way its read mode does. The progress refresh is posted
     * 500 ms later.
     */
    public final void onNext()
    {
        if(activity.listenController != null)
            activity.listenController.stopReading(false, false);
        if(activity.textDraw != null)
        {
            activity.textDraw.turnPageNext();
            activity.progressHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * A start that failed on this page tries the next one.
     */
    public final void onStartFailed()
    {
        onNext();
    }

    PlayerListener(TextViewerActivity textViewerActivity, byte byte0)
    {
        this(textViewerActivity);
    }
}
