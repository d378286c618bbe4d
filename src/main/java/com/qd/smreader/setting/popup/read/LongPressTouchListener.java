package com.qd.smreader.setting.popup.read;

import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.bookread.text.textpanel.ChangeKind;

/**
 * Press and hold on the font buttons. While held, a RepeatClickThread keeps stepping the size.
 */
final class LongPressTouchListener
    implements android.view.View.OnTouchListener
{

    LongPressTouchListener(ReadSettingPopup readsettingpopup)
    {
        host = readsettingpopup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Returning true consumes the down event, so
        // the up event is delivered here.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            view.setPressed(true);
            // isButtonHeld is the loop condition of the repeat thread. Clearing it on release
            // ends the repeats.
            host.isButtonHeld = true;
            (new RepeatClickThread(this, view)).start();
        } else
        if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
        {
            view.setPressed(false);
            host.isButtonHeld = false;
            // The repeats only update the shown size. The text relayout is requested once, on
            // release.
            host.bookLoader.onSettingChanged(ChangeKind.textSizeChange);
        }
        return true;
    }

    final ReadSettingPopup host;
}
