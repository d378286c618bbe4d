/*
 * Reacts to the scroll reader's callbacks. At the page end it stops any fling and re-enables
 * pull-down, and on a page change it scrolls the text view by the given amount.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.text.scroll.ReaderCallback;

final class ReaderListener
    implements ReaderCallback
{
	final TextViewerActivity activity;

    private ReaderListener(TextViewerActivity textViewerActivity)
    {
        super();
        activity = textViewerActivity;
    }

    public final void onPageEnd()
    {
        if(activity.textDraw != null)
            activity.textDraw.stopFling();
        activity.enablePullDown();
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ReaderListener(TextViewerActivity textViewerActivity, byte byte0)
    {
        this(textViewerActivity);
    }

    /**
     * Nothing happens without a text view.
     */
    public final void onPageChanged(int i)
    {
        if(activity.textDraw != null)
            activity.textDraw.scrollBy(i);
    }
}
