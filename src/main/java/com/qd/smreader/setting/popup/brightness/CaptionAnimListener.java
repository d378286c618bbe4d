package com.qd.smreader.setting.popup.brightness;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener for the top bar's in animation. It passes show=false, so no guide. Once the top bar is
 * in, it slides in the caption bar if captionVisible is set.
 */
final class CaptionAnimListener extends BookRoomAnimListener {
	 final ReadMenuPopup outer2;
	 
	 public CaptionAnimListener(ReadMenuPopup readMenuPopup, View topBar) {
		super(readMenuPopup, topBar, false);
		this.outer2 = readMenuPopup;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		if (outer2.captionVisible) {
			outer2.captionBar.setVisibility(View.VISIBLE);
			Animation anim = ReadMenuPopup.getTopInAnimation();
			// The caption bar's listener also uses show=false, so it only clears a repeating
			// animation.
			anim.setAnimationListener(new BookRoomAnimListener(outer2, outer2.captionBar, false));
			outer2.captionBar.startAnimation(anim);
		}
	}
}
