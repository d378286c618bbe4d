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
    public PagePosition startPoint;
    public PagePosition endPoint;
    public boolean startLocked;
    public boolean endLocked;
    private float lastScale;

    private TextPanelListener(TextViewerActivity textViewerActivity)
    {
        super();
        activity = textViewerActivity;
        startLocked = false;
        endLocked = false;
        lastScale = -1F;
    }

    /**
     * Applies a reading-setting change. It does nothing once the text view is gone or recycled.
     */
    public final void addChangeListener(ChangeKind changekind)
    {
        if(activity.textDraw == null || activity.textDraw.isRecycled())
            return;
        switch(changekind)
        {
        case textSizeChange:
            // Size and font changes use relayout(true), and a font change resets the font first.
            // Every other change kind uses relayout(false).
            activity.textDraw.relayout(true);
            return;
        case fontTypeChange:
            activity.textDraw.resetFont();
            activity.textDraw.relayout(true);
            return;
        case schemeChange:
            activity.applyScheme();
            return;
        default:
            activity.textDraw.relayout(false);
            return;
        }
    }

    /**
     * Ends a selection: hides it, drops both end points and their locks, and turns off selection
     * mode.
     */
    public final void release()
    {
        if(activity.textDraw != null)
            activity.textDraw.hideSelection();
        startPoint = null;
        endPoint = null;
        startLocked = false;
        endLocked = false;
        SettingManager.getInstance().setSelectionMode(false);
    }

    public final boolean onScale(float f)
    {
        if(lastScale > 0.0F && (double)Math.abs(f - lastScale) < 0.001D)
        {
            return true;
        } else
        {
            TextViewerActivity.access$11100(activity, f);
            return true;
        }
    }

    public final float getMinScale()
    {
        if(activity.textDraw != null && activity.bookBuffer != null)
            try
            {
                // Read position as a percentage rounded to two decimals, for example 1234 of 10000
                // gives 12.34. Any failure gives 0.
                float f1 = 100.0F * ((float)activity.textDraw.getReadPosition() / (float)activity.bookBuffer.getLength());
                float f = Math.round(f1 * 100F);
                return f / 100F;
            }
            catch(Exception exception) { }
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
     * Offset of the given position as a fraction of the book length. It returns -1 for a null
     * position or when the length cannot be read.
     */
    private float getProgress(PagePosition pageposition)
    {
        if(pageposition != null)
        {
            // Posts message 114 with this position, 500 ms later, on every call that has a
            // position.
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
     * Extra byte parameter only selects this constructor, which delegates to the private one.
     */
    TextPanelListener(TextViewerActivity textViewerActivity, byte byte0)
    {
        this(textViewerActivity);
    }
}
