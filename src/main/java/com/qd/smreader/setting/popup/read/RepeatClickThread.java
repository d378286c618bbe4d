/*
 * Drives press-and-hold repeats. LongPressTouchListener starts one thread per down event, and the
 * thread feeds RepeatClickHandler, which acts only on the font add and subtract ids carried in
 * arg1.
 */
package com.qd.smreader.setting.popup.read;

import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * Posts a what=4 message with the held button's id about every 250 ms while host.isButtonHeld
 * stays true.
 */
final class RepeatClickThread extends Thread
{

    RepeatClickThread(LongPressTouchListener longpresstouchlistener, View view)
    {
        touchListener = longpresstouchlistener;
        target = view;
    }

    @Override
    public final void run()
    {
        // The shared flag is checked before each post, so the first step is posted as soon as the
        // button is pressed. Once the flag is cleared, no step follows the next check.
        while (touchListener.host.isButtonHeld) 
        {
            Message message = Message.obtain();
            message.what = 4;
            message.arg1 = target.getId();
            touchListener.host.repeatHandler.sendMessageDelayed(message, 1L);
            try
            {
                sleep(250L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            Log.e("btn long touch", "yes");
        }
    }

    final LongPressTouchListener touchListener;
    private final View target;
}
