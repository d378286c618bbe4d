package com.qd.smreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.setting.ClearCacheActivity;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.SettingOtherEx;
import com.qd.smreader.zone.ShowInfoBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/** From the settings, About shows the help page; the cache is cleared after asking; all settings go back to their defaults. */
	@Test
	public void aboutHelpClearCacheAndReset() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1000).tap("Settings").tap("About");
		assertTrue(app.current() instanceof AboutActivity);
		app.tap("Help");
		assertTrue(app.current() instanceof ShowInfoBrowserActivity);
		assertEquals("file:///android_asset/help.htm", shadowOf(AppDriver.viewOf(app.current().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
		app.current().getAssets().open("help.htm").close();
		app.back().back();
		assertTrue(app.current() instanceof SettingOtherEx);

		File cached = new File(app.current().getCacheDir(), "page.tmp");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		app.tap("Clear the cache");
		assertTrue(app.current() instanceof ClearCacheActivity);
		assertTrue(app.texts().toString().contains("The cache holds"));
		app.tap("btn_clear_ok").settle(1000);
		assertFalse(cached.exists());
		assertTrue(app.current() instanceof SettingOtherEx);

		// the screen-on option of a fresh install is the one a reset gives
		String screenOn = ((TextView) app.find("keep_screen_on_value")).getText().toString();
		app.tap("check_theme_change");
		assertTrue(SettingManager.getInstance().isNightMode());
		app.tap("Reset all settings").tap("OK");
		assertFalse(SettingManager.getInstance().isNightMode());
		assertEquals(screenOn, ((TextView) app.find("keep_screen_on_value")).getText().toString());
		app.shot("j54-reset");
	}
}
