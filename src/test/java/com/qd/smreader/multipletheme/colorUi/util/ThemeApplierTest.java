package com.qd.smreader.multipletheme.colorUi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.bookread.text.ReaderTestSupport;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplierTest {

	/** The colour the user sees at the bottom right corner of the main screen, in the tab bar. */
	private static int tabBarColour() {
		View screen = ShuCheng.getInstance().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		return bitmap.getPixel(screen.getWidth() - 4, screen.getHeight() - 4);
	}

	/** Night mode and traditional characters, switched in the settings, show on the main screen when the user comes back. */
	@Test
	public void nightModeAndTraditionalCharactersApplyAcrossScreens() throws Exception {
		File book = new File(StoragePaths.getRootPath(), "简体书.txt");
		NewBookshelfTest.write(book, "第一章");
		try {
			AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
			app.tap("Shelf").settle(1000);
			assertTrue(app.texts().contains("简体书"));
			int day = tabBarColour();
			app.tap("bookshelf_person_btn").settle(1000).tap("Settings").tap("check_font_change").tap("check_theme_change").back();
			assertTrue(app.current() instanceof ShuCheng);
			assertTrue(app.texts().contains("簡體書"));
			assertFalse(app.texts().contains("简体书"));
			app.shot("j7-night");
			assertEquals(0xFF1E1E1E, tabBarColour());
			assertTrue(day != tabBarColour());
		} finally {
			book.delete();
		}
	}

	/** Skins: a shake in the reader (back from the home screen, when it listens) switches to the next skin. */
	@Test
	public void shakeInTheReaderSwitchesTheSkin() throws Exception {
		ReaderTestSupport.writeBook(new File(StoragePaths.getRootPath(), "Tale.txt"), "UTF-8");
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("Shelf").settle(1000).tap("Tale").settle(2000).away(500).settle(2500).shake();
		assertTrue(app.current() instanceof TextViewerActivity);
		assertEquals("green", SettingManager.getInstance().getSkin());
	}

	/** A text emptied before the switch to traditional characters stays empty after it. */
	@Test
	public void emptiedTextStaysEmptyAfterTheSwitch() throws Exception {
		new AppDriver();
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		view.setText("简体书");
		view.setText("");
		SettingManager.getInstance().setFontChangeEnabled(true);
		ThemeApplier.refreshText(view);
		assertEquals("", view.getText().toString());
	}
}
