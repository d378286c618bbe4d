package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SearchThreadTest {

	/** The search key opens the search bar; a word is found on its page, searching on reaches the end, and a new word then goes from hit to hit. */
	@Test
	public void searchFindsTheWordAndThenTheEnd() throws Exception {
		SettingManager.getInstance().setPageTurnMode(2);
		AppDriver app = new AppDriver();
		File book = ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "c.txt"), "GBK");
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		app.key("SEARCH");
		app.type("keyword_text", "第3章第5段");
		app.tap("search_start_button");
		ReaderTestSupport.shown(app);
		String text = new String(Files.readAllBytes(book.toPath()), "GBK");
		int paragraph = text.lastIndexOf('\n', text.indexOf("第3章第5段")) + 1;
		assertEquals(text.substring(0, paragraph).getBytes("GBK").length, reader.textDraw.getFirstChar());
		assertFalse(reader.isWaiting());
		app.shot("j20-found");

		app.tap("search_start_button");
		app.settle(1000);
		assertEquals(reader.getString(R.string.textBrowser_hint_searchEnd), ShadowToast.getTextOfLatestToast());

		// a new word after the end: its first hit, then its next one
		app.type("keyword_text", "第3章第2");
		app.tap("search_start_button");
		ReaderTestSupport.shown(app);
		long first = reader.textDraw.getFirstChar();
		app.tap("search_start_button");
		ReaderTestSupport.shown(app);
		assertTrue(reader.textDraw.getFirstChar() > first);
	}
}
