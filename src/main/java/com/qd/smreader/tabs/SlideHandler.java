/*
 * Animates the tab bar's container one pixel of bottom margin per message: what 1 moves it toward
 * BottomTabBar's hiddenMargin, and what 2 moves it back toward 0. It reads and writes the owner's
 * layoutParams, container and scheduler, so attachTo must have run and a scheduler must exist
 * before such a message arrives. Any other what value is ignored.
 */
package com.qd.smreader.tabs;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

final class SlideHandler extends Handler
{
    final BottomTabBar owner;

    SlideHandler(BottomTabBar bottomTabBar)
    {
        owner = bottomTabBar;
    }

    @SuppressLint("NewApi")
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 1:
            // slide the bar down one pixel until it reaches the hidden margin
            owner.layoutParams.bottomMargin -= 1.0f;
            // Clamps the margin so it never overshoots; at a density of 2, sliding from 0 down to
            // -120 takes 120 messages.
            if (owner.layoutParams.bottomMargin < owner.hiddenMargin)
            {
                owner.layoutParams.bottomMargin = owner.hiddenMargin;
            }
            owner.container.setLayoutParams(owner.layoutParams);
            owner.container.invalidate();
            // When the end margin is reached, the final value is applied and the owner's scheduler
            // is stopped with shutdownNow.
            if (owner.layoutParams.bottomMargin <= owner.hiddenMargin)
            {
                owner.layoutParams.bottomMargin = owner.hiddenMargin;
                owner.container.setLayoutParams(owner.layoutParams);

                owner.scheduler.shutdownNow();
            }
            break;
        case 2:
            // slide the bar up one pixel until it is fully shown
            owner.layoutParams.bottomMargin += 1.0f;
            if (owner.layoutParams.bottomMargin > 0)
            {
                owner.layoutParams.bottomMargin = 0;
            }
            owner.container.setLayoutParams(owner.layoutParams);
            owner.container.invalidate();
            if (owner.layoutParams.bottomMargin >= 0)
            {
                owner.layoutParams.bottomMargin = 0;
                owner.container.setLayoutParams(owner.layoutParams);

                owner.scheduler.shutdownNow();
            }
            break;
        }
    }

}
