/*
 * Listens to the slide animations of the reading menu's bars; when the bottom bar finishes
 * entering, it decides whether the one-time book room guide appears or stays hidden.
 */
package com.qd.smreader.setting.popup.brightness;

import android.view.View;
import android.view.animation.Animation;

import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;

class BookRoomAnimListener implements Animation.AnimationListener {
	final ReadMenuPopup outer;

	/**
	 * show is true only for the bottom bar's slide-in in showMenu, so only that animation can
	 * reach the guide logic.
	 */
	public BookRoomAnimListener(ReadMenuPopup readMenuPopup, View v, boolean show) {
		outer = readMenuPopup;
		barView = v;
		showBookRoom = show;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 显示书城入口指引
		if (showBookRoom && outer.bookRoomView != null && outer.chatHintLayout != null
				&& outer.chatHintLayout.getVisibility() == View.VISIBLE) {
			// GuideManager keeps the shown record, so the guide appears once; every later
			// qualifying animation end hides it.
			if (!GuideManager.isGuideShown(GuideType.book_room)) {
				outer.bookRoomView.setVisibility(View.VISIBLE);
				GuideManager.markGuideShown(GuideType.book_room);
			} else {
				outer.bookRoomView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// A repeat clears whatever animation is running on the bar.
		barView.clearAnimation();
	}

	private View barView;
	private boolean showBookRoom;

}
