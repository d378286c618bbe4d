package com.qd.smreader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** A screen whose back-key handler keeps the answer of canKeyBack. */
	public static class BackScreen extends BaseActivity {
		Boolean backAllowed;

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			backAllowed = canKeyBack(300L);
			return true;
		}
	}

	/** A back key handler lets the first press through and holds back one right after it. */
	@Test
	public void backHandlerDebouncesPresses() throws Exception {
		AppDriver app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), BackScreen.class.getName()));
		BackScreen screen = (BackScreen) app.current();
		app.back();
		assertTrue(screen.backAllowed);
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.backAllowed);
		app.quit();
	}

	/** A browser screen without a web view (the base screen) shows its loading state when a page starts. */
	@Test
	public void browserWithoutWebViewShowsLoading() throws Exception {
		AppDriver app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), BaseBrowserActivity.class.getName()));
		BaseBrowserActivity screen = (BaseBrowserActivity) app.current();
		screen.zoneListener.onHide();
		assertTrue(screen.isLoadingShown());
		app.quit();
	}
}
