/*
 * Animation listener that showPanel and hidePanel attach for the bottom bar. Its only action is
 * clearing the view's animation when a repeat is reported, and its start and end callbacks do
 * nothing.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAnimationListener
    implements Animation.AnimationListener
{

    public FadeOutAnimationListener(BrightnessPopup brightnesspopup, View view)
    {
        brightnessPopup = brightnesspopup;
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

    final BrightnessPopup brightnessPopup;
    private View view;
}
