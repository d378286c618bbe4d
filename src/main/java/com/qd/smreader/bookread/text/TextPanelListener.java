/*
 * Implements ZoomController for the reader's text panel. It re-lays out pages when a setting
 * changes and converts the current character position to a percentage. It also reports the
 * selection endpoints as fractions of the book and keeps a one-step back and forward pair of
 * reading positions around progress jumps.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.text.textpanel.ChangeKind;
import com.qd.smreader.bookread.text.textpanel.ZoomController;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.util.Logger;

import java.io.IOException;

final class TextPanelListener
    implements ZoomController
{

    final TextViewerActivity activity;
    /**
     * Selection endpoints; release clears both, along with their lock flags.
     */
    public PagePosition startPoint;
    public PagePosition endPoint;
    public boolean startLocked;
    public boolean endLocked;
    /** The position before the last progress jump, so the reader can go back to it. */
    public ReadPosition lastPosition;
    /**
     * True while lastPosition can be jumped back to. jumpBack clears it and jumpForward sets it
     * again.
     */
    public boolean positionSaved;
    /**
     * Starts at -1, so the shortcut in jumpToPercent applies only once it holds a positive value.
     */
    private float lastScale;

    private TextPanelListener(TextViewerActivity textViewerActivity)
    {
        super();
        activity = textViewerActivity;
        startLocked = false;
        endLocked = false;
        lastScale = -1F;
    }

    public final void onSettingChanged(ChangeKind changekind)
    {
        // Without a text view or any laid-out pages, there is nothing to redo.
        if(activity.textDraw == null || activity.textDraw.isPageListEmpty())
            return;
        switch(changekind)
        {
        // Text size and font changes reload with true, and a font change refreshes the typeface
        // first so the new layout uses it. A scheme change only applies the scheme, and every
        // other kind reloads with false.
        case textSizeChange:
            activity.textDraw.reloadPages(true);
            activity.textDraw.resetPages();
            return;
        case fontTypeChange:
            activity.textDraw.refreshTypeface();
            activity.textDraw.reloadPages(true);
            activity.textDraw.resetPages();
            return;
        case schemeChange:
            activity.applyScheme();
            return;
        default:
            activity.textDraw.reloadPages(false);
            activity.textDraw.resetPages();
            return;
        }
    }

    public final void release()
    {
        if(activity.textDraw != null)
            activity.textDraw.resetSelection();
        startPoint = null;
        endPoint = null;
        startLocked = false;
        endLocked = false;
        // Leaving selection also turns off the global selection mode setting.
        SettingManager.getInstance().setSelectionMode(false);
    }

    public final boolean jumpToPercent(float f)
    {
        // A percent within 0.001 of lastScale is treated as already reached; both branches return
        // true.
        if(lastScale > 0.0F && (double)Math.abs(f - lastScale) < 0.001D)
        {
            return true;
        } else
        {
            TextViewerActivity.jumpToProgress(activity, f);
            return true;
        }
    }

    public final float getPercent()
    {
        if(activity.textDraw != null && activity.bookBuffer != null)
            try
            {
                // Gives the percent of the book with two decimals. For example, position 1234 of
                // length 5000 gives 24.68, which round turns into 2468 hundredths and back into
                // 24.68.
                float f1 = 100.0F * ((float)activity.textDraw.getCurrentCharPosition() / (float)activity.bookBuffer.getLength());
                float f = Math.round(f1 * 100F);
                return f / 100F;
            }
            catch(Exception exception) { }
        // Any exception while reading the position or length, or a missing text view or buffer,
        // yields 0.
        return 0.0F;
    }

    public final float getMaxScale()
    {
        return getProgress(startPoint);
    }

    public final float getScale()
    {
        return getProgress(endPoint);
    }

    /**
     * Returns the position's offset as a fraction of the book length, for example offset 2500 of
     * 10000 gives 0.25. It returns -1 for a null position or an IO failure. It also posts message
     * 114 carrying the position to delayHandler after 500 ms.
     */
    private float getProgress(PagePosition pageposition)
    {
        if(pageposition != null)
        {
            if(activity.delayHandler != null)
                activity.delayHandler.sendMessageDelayed(activity.delayHandler.obtainMessage(114, pageposition), 500L);
            float f = pageposition.getOffset();
            try
            {
                f /= activity.bookBuffer.getLength();
                return f;
            }
            catch(IOException ioexception)
            {
                Logger.e(ioexception);
            }
        }
        return -1F;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    TextPanelListener(TextViewerActivity textViewerActivity, byte byte0)
    {
        this(textViewerActivity);
    }

    /** The position jumpBack left, so jumpForward can return to it. */
    private ReadPosition forwardPosition;

    /**
     * The current place is saved as forwardPosition before the move, so jumpForward can undo it.
     * Clearing positionSaved makes a second jumpBack do nothing until jumpForward runs.
     */
    public final void jumpBack()
    {
        if(positionSaved && lastPosition != null && activity.textDraw != null)
        {
            forwardPosition = new ReadPosition();
            activity.savePosition(forwardPosition);
            activity.textDraw.setOffset(lastPosition.location, lastPosition.offset, true, false);
            positionSaved = false;
            activity.updateProgress();
        }
    }

    /**
     * Reverses jumpBack: the current place becomes lastPosition again and forwardPosition is
     * consumed, so the two calls alternate.
     */
    public final void jumpForward()
    {
        if(forwardPosition != null && activity.textDraw != null)
        {
            lastPosition = new ReadPosition();
            activity.savePosition(lastPosition);
            positionSaved = true;
            activity.textDraw.setOffset(forwardPosition.location, forwardPosition.offset, true, false);
            forwardPosition = null;
            activity.updateProgress();
        }
    }
}
