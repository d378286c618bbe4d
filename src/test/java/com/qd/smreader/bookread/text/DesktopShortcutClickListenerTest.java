package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesktopShortcutClickListenerTest {

	/** J24: the menu asks the launcher for a home-screen shortcut that opens the book in the reader. */
	@Test
	public void shortcutOpensTheBook() throws Exception {
		SettingManager.getInstance().setPageTurnMode(2);
		AppDriver app = new AppDriver();
		File book = ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Tale.txt"), "GBK");
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		ReaderTestSupport.openMenu(app, reader);
		app.tap("txt_menu");
		app.tap("menu_shortcut");
		List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Tale", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(TextViewerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(book.getAbsolutePath(), open.getStringExtra("absolutePath"));
	}
}
