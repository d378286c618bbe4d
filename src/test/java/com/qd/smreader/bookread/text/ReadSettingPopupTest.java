package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.SettingOtherEx;
import com.qd.smreader.setting.SettingReadUIActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReadSettingPopupTest {

	/** The settings popup changes font size, line spacing, turn mode and background; "more settings" the paragraph spacing. */
	@Test
	public void settingsRelayTheBook() throws Exception {
		SettingManager settings = SettingManager.getInstance();
		settings.setDayMode(true);
		settings.setPageTurnMode(2);
		AppDriver app = new AppDriver();
		File book = ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.txt"), "GBK");
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		int pageEnd = ReaderTestSupport.pageChars(reader);
		ReaderTestSupport.openMenu(app, reader);
		app.tap("b_menu_setting_btn");

		int size = settings.getTextSizeLevel();
		ReaderTestSupport.touch(app, app.find("font_add"), 5, 5, 5, 5);
		assertEquals(size + 1, settings.getTextSizeLevel());
		assertTrue(ReaderTestSupport.pageChars(reader) < pageEnd);
		pageEnd = ReaderTestSupport.pageChars(reader);
		app.tap("read_height_3");
		ReaderTestSupport.shown(app);
		assertTrue(ReaderTestSupport.pageChars(reader) < pageEnd);
		pageEnd = ReaderTestSupport.pageChars(reader);
		app.tap("page_turn_cover");
		assertEquals(1, settings.getTurnPageMode());
		app.tap("read_style3");
		app.tap("top_bar");
		ReaderTestSupport.shown(app);
		assertEquals(0xFFCCE8CF, ReaderTestSupport.frame(app).getPixel(4, 640));
		app.shot("j18-settings");

		ReaderTestSupport.openMenu(app, reader);
		app.tap("b_menu_setting_btn");
		app.tap("more_setting");
		assertTrue(app.current() instanceof SettingOtherEx);
		app.tap("Paragraph spacing");
		app.tap("Large");
		app.back();
		ReaderTestSupport.shown(app);
		assertTrue(settings.getParagraphSpacing() > 0);
		assertTrue(ReaderTestSupport.pageChars(reader) < pageEnd);
	}

	/** The reading-screen settings (nothing in the app opens them) switch the time and battery line off. */
	@Test
	public void readingScreenSettingsHideTheDetailLine() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), SettingReadUIActivity.class));
		boolean shown = SettingManager.getInstance().isShowReadDetail();
		app.tap("read_detail_checkbox");
		assertEquals(!shown, SettingManager.getInstance().isShowReadDetail());
		assertEquals(!shown, app.find("read_detail_checkbox").isSelected());
	}
}
