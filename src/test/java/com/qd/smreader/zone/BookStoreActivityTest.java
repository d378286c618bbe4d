package com.qd.smreader.zone;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store tab builds one tab per page of the zone configuration and shows the first page. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreActivityTest {

	@Test
	public void storeTabShowsTheConfiguredPages() throws Exception {
		AppDriver app = new AppDriver();
		// the store's sign-in tip was seen on an earlier run (while it shows, the tab bar is off)
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		ShuChengTest.pastFirstRun(app.launch());
		app.tap("Store").settle(3000);
		app.shot("store-tab");
		List<String> texts = app.texts();
		assertTrue(texts.toString(), app.current() instanceof com.qd.smreader.home.ShuCheng);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Home", "Genre", "Top",
				"Fables of Aesop", "Tales from the Brothers Grimm", "Poems Old and Loved")));
		app.tap("Top").settle(2000);
		app.shot("store-top");
		assertTrue(app.texts().toString(), app.texts().contains("Longest"));
	}

	/** In night mode the captions over the store's lists ("More", "All books") stay readable on their ground. */
	@Test
	public void storeButtonsCanBeReadAtNight() throws Exception {
		SettingManager.getInstance().setDayMode(false);
		AppDriver app = new AppDriver();
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		ShuChengTest.pastFirstRun(app.launch());
		app.shot("store-night");
		assertReadable(app, (TextView) app.find("More"));
	}

	/** Night mode switched on in the settings while the app runs: the store's tab titles ("Genre") take the night colours too. */
	@Test
	public void storeTabTitlesCanBeReadAfterSwitchingToNight() throws Exception {
		AppDriver app = new AppDriver();
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		ShuChengTest.pastFirstRun(app.launch());
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1000).tap("Settings").tap("check_theme_change").back().back();
		app.tap("Store").settle(2000);
		// the tab holds its title
		assertReadable(app, (TextView) ((ViewGroup) app.find("Genre")).getChildAt(0));
	}

	/** The text's colour stands out from the view's ground beside its word, as drawn on the screen. */
	private static void assertReadable(AppDriver app, TextView text) {
		View screen = app.current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		int[] at = new int[2];
		text.getLocationInWindow(at);
		int ground = bitmap.getPixel(at[0] + text.getWidth() / 8, at[1] + text.getHeight() / 2);
		assertTrue(Integer.toHexString(ground), Math.abs(Color.green(ground) - Color.green(text.getCurrentTextColor())) > 0x40);
	}

	/** On a new device the store's sign-in icon signs in (the device has its own account); then the missions icon shows instead. */
	@Test
	public void signingInTurnsTheSignIconIntoTheMissionsIcon() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("sign_icon").settle(1500);
		assertTrue(app.current() instanceof SignChoiceActivity);
		app.current().findViewById(1).performClick();
		app.settle(1500).tap("sign_close").settle(1500);
		assertTrue(app.current() instanceof com.qd.smreader.home.ShuCheng);
		assertNull(app.find("sign_icon"));
		assertTrue(app.find("mission_icon").isShown());
	}
}
