package com.welreza.lockview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.setting.SettingOtherEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnlockGesturePasswordActivityTest {

	/** A pattern set from the settings is asked for when the app comes back and when it starts; only the right one lets in. */
	@Test
	public void patternSetInSettingsIsAskedOnReturnAndOnStart() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1000).tap("Settings").tap("check_gesturepassward");
		assertTrue(app.current() instanceof CreateGesturePasswordActivity);
		// the left column, twice
		app.swipe(173, 404, 173, 777).swipe(173, 404, 173, 777);
		SettingOtherEx settings = (SettingOtherEx) app.current();
		assertTrue(GestureLockChecker.isLockEnabled());

		app.away(1000);
		assertTrue(app.current() instanceof UnlockGesturePasswordActivity);
		app.shot("j5-unlock");
		app.swipe(173, 404, 547, 404).settle(300);
		assertTrue(app.current() instanceof UnlockGesturePasswordActivity);
		app.settle(1000).swipe(173, 404, 173, 777);
		assertSame(settings, app.current());

		AppDriver again = new AppDriver().launch();
		assertTrue(again.current() instanceof UnlockGesturePasswordActivity);
		// drawn after the shell's delayed message of its pause (2 s) has come, before the tabs exist
		again.settle(2500).swipe(173, 404, 173, 777).settle(1000);
		assertTrue(again.current() instanceof ShuCheng);
		assertFalse(ShuCheng.getInstance().isFinishing());
		assertNotNull(ShuCheng.getInstance().getSlideMenuHelper());
	}

	/** The pattern is asked for too when the app comes back to the shelf, a screen inside the shell. */
	@Test
	public void patternIsAskedOnReturnToTheShelf() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1000).tap("Settings").tap("check_gesturepassward");
		app.swipe(173, 404, 173, 777).swipe(173, 404, 173, 777).back();
		assertTrue(app.current() instanceof ShuCheng);
		app.away(1000);
		assertTrue(app.current() instanceof UnlockGesturePasswordActivity);
	}
}
