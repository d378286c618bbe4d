package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.qd.smreader.AppDriver;
import com.qd.smreader.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutClickListenerTest {

	/** The menu pins a home-screen shortcut to the book, which opens the book in the reader. */
	@Test
	public void shortcutOpensTheBook() throws Exception {
		SettingManager.getInstance().setPageTurnMode(2);
		AppDriver app = new AppDriver();
		File book = ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tale.txt"), "GBK");
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		ReaderTestSupport.openMenu(app, reader);
		app.tap("txt_menu");
		app.tap("menu_shortcut");
		List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
		assertEquals(1, pinned.size());
		assertEquals("Tale", pinned.get(0).getShortLabel().toString());
		app.start(pinned.get(0).getIntent());
		TextViewerActivity opened = ReaderTestSupport.shown(app);
		assertEquals(book.getAbsolutePath(), opened.getIntent().getStringExtra("absolutePath"));
		assertEquals("Tale", opened.getBookName());
	}
}
