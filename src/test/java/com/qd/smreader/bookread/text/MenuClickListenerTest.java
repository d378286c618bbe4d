package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.qd.smreader.AppDriver;
import com.qd.smreader.common.guide.GuideStateManager;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuClickListenerTest {

	/** The reading menu goes to the next and previous book, seeks and jumps back, switches to night with the brightness popup. */
	@Test
	public void menuTurnsChaptersSeeksAndSwitchesToNight() throws Exception {
		File folder = new File(StoragePaths.getRootPath(), "Shelf");
		File first = ReaderTestSupport.writeBook(new File(folder, "a.txt"), "GBK");
		ReaderTestSupport.writeBook(new File(folder, "b.txt"), "UTF-8");
		SettingManager.getInstance().setPageTurnMode(2);
		SettingManager.getInstance().setDayMode(true);
		GuideStateManager.getInstance().markGuideShown();
		AppDriver app = new AppDriver().launch();
		TextViewerActivity reader = ReaderTestSupport.open(app, first, 0);

		ReaderTestSupport.openMenu(app, reader);
		app.tap("b_menu_next_btn");
		ReaderTestSupport.shown(app);
		assertTrue(reader.getIntent().getStringExtra("absolutePath").endsWith("b.txt"));
		ReaderTestSupport.openMenu(app, reader);
		app.tap("b_menu_pre_btn");
		ReaderTestSupport.shown(app);
		assertTrue(reader.getIntent().getStringExtra("absolutePath").endsWith("a.txt"));

		ReaderTestSupport.openMenu(app, reader);
		View bar = app.find("b_menu_percent_bar");
		ReaderTestSupport.touch(app, bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() / 2f, bar.getHeight() / 2f);
		long middle = reader.textDraw.getFirstChar();
		assertTrue(middle > 0);
		app.tap("b_menu_progress_btn");
		ReaderTestSupport.shown(app);
		assertEquals(0, reader.textDraw.getFirstChar());
		app.tap("b_menu_progress_btn");
		ReaderTestSupport.shown(app);
		assertEquals(middle, reader.textDraw.getFirstChar());

		app.tap("b_menu_day_btn");
		assertFalse(SettingManager.getInstance().isDayMode());
		int brightness = SettingManager.getInstance().getBrightness();
		app.tap("btn_maxish_brightness");
		assertTrue(SettingManager.getInstance().getBrightness() > brightness);
		app.shot("j17-night-brightness");
	}
}
