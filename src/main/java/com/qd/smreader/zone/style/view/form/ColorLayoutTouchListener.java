/*
 * Turns a finger lift on the watched view into a click on the colored layout, and clears the
 * layout's pressed state on lift or cancel. Returning true for every event keeps the whole gesture
 * with this listener, so the touched view's own touch and click handling does not run.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;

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
       // Masking drops the pointer index bits.
       switch (motionevent.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_UP:
            layout.performClick();
            layout.setPressed(false);
            break;
        case MotionEvent.ACTION_CANCEL:
            layout.setPressed(false);
            break;
        default:
            break;
        }
        
        return true;
    }

    final StyleCommentFormView view;
    private final ColorLinearLayout layout;
}
