package com.qd.smreader.common.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.home.GuideTipPopup;
import com.qd.smreader.home.GuideTipType;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.zone.BookStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideManagerTest {

	private static int windows() {
		int shown = 0;
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			shown += window.isShown() ? 1 : 0;
		}
		return shown;
	}

	/** The first run shows the guide pages once, the store's sign-in coach mark holds the tabs until tapped away, a tip shows once. */
	@Test
	public void guidePagesCoachMarkAndTipsShowOnce() throws Exception {
		AppDriver app = new AppDriver().launch().settle(500);
		assertTrue(app.current() instanceof ShelfGuideActivity);
		app.shot("j4-guide");
		app.swipe(360, 1148, 360, 1148).back().settle(1000);
		assertFalse(GuideStateManager.getInstance().shouldShowGuide());
		if (app.find("Later") != null) {
			app.tap("Later");
		}
		ShuCheng shell = ShuCheng.getInstance();
		assertTrue(GuideManager.activeGuides.containsKey(GuideType.sign_guide));
		assertEquals(2, windows());
		app.shot("j4-coach-mark");
		app.tap("Shelf");
		assertTrue(shell.getCurrentActivity() instanceof BookStoreActivity);
		app.swipe(360, 640, 360, 640).swipe(360, 640, 360, 640);
		assertEquals(1, windows());
		app.tap("Shelf");
		assertTrue(shell.getCurrentActivity() instanceof NewBookshelf);

		View avatar = app.find("bookshelf_person_btn");
		new GuideTipPopup(shell.getCurrentActivity()).showTip(avatar, GuideTipType.user_center);
		app.settle(300).shot("j4-tip");
		assertTrue(app.texts().contains(shell.getString(R.string.pop_user_center_tip)));
		app.back();
		assertEquals(1, windows());
		new GuideTipPopup(shell.getCurrentActivity()).showTip(avatar, GuideTipType.user_center);
		assertEquals(1, windows());
	}
}
