/*
 * Chains the caption bar's slide-in to the end of the top bar's slide-in, so the caption enters
 * only after the top bar has finished and only while captionVisible is set.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;
import android.view.animation.Animation;

final class CaptionAnimListener extends BookRoomAnimListener {
	 final ReadMenuPopup menuPopup;
	 
	 public CaptionAnimListener(ReadMenuPopup readMenuPopup, View topBar) {
		// Passing false means the base end handler never touches the book room guide.
		super(readMenuPopup, topBar, false);
		this.menuPopup = readMenuPopup;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		if (menuPopup.captionVisible) {
			menuPopup.captionBar.setVisibility(View.VISIBLE);
			Animation anim = ReadMenuPopup.getTopInAnimation();
			// The caption's own end needs no chaining, so it uses a plain base listener.
			anim.setAnimationListener(new BookRoomAnimListener(menuPopup, menuPopup.captionBar, false));
			menuPopup.captionBar.startAnimation(anim);
		}
	}
}
