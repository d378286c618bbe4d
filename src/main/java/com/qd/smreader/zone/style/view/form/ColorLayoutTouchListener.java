package com.qd.smreader.zone.style.view.form;

import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;

/**
 * Consumes all touches on the bound view and turns a finished touch into a click on the color
 * layout.
 */
final class ColorLayoutTouchListener implements android.view.View.OnTouchListener
{

    ColorLayoutTouchListener(final StyleCommentFormView view, ColorLinearLayout colorlinearlayout)
    {
        this.view = view;
        layout = colorlinearlayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
       // Masking with 0xFF drops the pointer index bits. 1 is ACTION_UP and 3 is ACTION_CANCEL.
       switch (motionevent.getAction() & 0xFF)
        {
        case 1:
            // Up fires the click before clearing the pressed state. Cancel only clears it.
            layout.performClick();
            layout.setPressed(false);
            break;
        case 3:
            layout.setPressed(false);
            break;
        default:
            break;
        }
        
        // Returning true for every action keeps the gesture on this view, so the up event always
        // arrives here.
        return true;
    }

    final StyleCommentFormView view;
    private final ColorLinearLayout layout;
}
