/*
 * Animation listener that ReadSettingPopup attaches to one of its views. Its only action is
 * clearing that view's animation when a repeat is reported, and its start and end callbacks do
 * nothing.
 */
package com.qd.smreader.setting.popup.read;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAnimationListener
    implements Animation.AnimationListener
{

    public FadeOutAnimationListener(ReadSettingPopup readsettingpopup, View view)
    {
        host = readsettingpopup;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
        view.clearAnimation();
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    final ReadSettingPopup host;
    private View view;
}
