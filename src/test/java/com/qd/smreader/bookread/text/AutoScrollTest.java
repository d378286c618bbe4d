package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.qd.smreader.AppDriver;
import com.qd.smreader.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollTest {

	/** Auto scroll from the menu moves on through the book with its speed bar shown, until stopped. */
	@Test
	public void autoScrollRunsWithItsSpeedBarUntilStopped() throws Exception {
		AppDriver app = new AppDriver();
		TextViewerActivity reader = startScrolling(app);
		for (int i = 0; i < 20; i++) {
			app.settle(1000);
			ReaderTestSupport.frame(app);
		}
		assertTrue(reader.autoScrolling);
		assertTrue(reader.textDraw.getFirstChar() > 0);
		assertTrue(app.find("Stop scrolling") != null);
		app.shot("j22-auto-scroll");
		app.tap("Stop scrolling");
		assertFalse(reader.autoScrolling);
	}

	/** A new speed set on the bar, after taps that pause and resume the rolling, keeps auto scroll going with its bar, at that speed: a page in a few seconds; back stops it. */
	@Test
	public void aSpeedChangeKeepsScrollingWithItsBar() throws Exception {
		AppDriver app = new AppDriver();
		TextViewerActivity reader = startScrolling(app);
		app.swipe(360, 640, 360, 640);
		ReaderTestSupport.touch(app, reader.textDraw, 360, 640, 360, 640);
		ReaderTestSupport.touch(app, reader.textDraw, 360, 640, 360, 640);
		// the bar's popup lies at the top of the emulated screen
		app.swipe(100, 45, 400, 45);
		for (int i = 0; i < 8; i++) {
			app.settle(1000);
			ReaderTestSupport.frame(app);
		}
		assertTrue(reader.autoScrolling);
		assertTrue(app.find("Stop scrolling") != null);
		assertTrue(reader.textDraw.getFirstChar() > 0);
		// the back key goes to the reader, not to the bar's popup, which takes no focus
		app.back();
		assertFalse(reader.autoScrolling);
	}

	/** A short book of one's own in page mode with the page curl: the rolling line moves down the page at once, the pages roll on to the last one, and the scrolling stops there. */
	@Test
	public void aShortBookRollsThroughItsPagesToTheEnd() throws Exception {
		AppDriver app = new AppDriver();
		SettingManager.getInstance().setPageTurnMode(0);
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "aesop.txt");
		Files.copy(new File("stubs/server/data/books/aesop.txt").toPath(), book.toPath());
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		ReaderTestSupport.openMenu(app, reader);
		app.tap("b_menu_sroll_btn");
		app.settle(1000);
		Bitmap before = ReaderTestSupport.frame(app);
		app.settle(2000);
		assertFalse(before.sameAs(ReaderTestSupport.frame(app)));
		for (int i = 0; i < 70 && reader.autoScrolling; i++) {
			app.settle(1000);
		}
		assertFalse(reader.autoScrolling);
		// the last of its three pages is shown
		assertTrue(reader.textDraw.getFirstChar() > 1000);
	}

	/** A book opened in the reader, and auto scroll started from its menu. */
	private static TextViewerActivity startScrolling(AppDriver app) throws Exception {
		SettingManager.getInstance().setPageTurnMode(2);
		File book = ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "e.txt"), "GBK");
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		ReaderTestSupport.openMenu(app, reader);
		app.tap("b_menu_sroll_btn");
		return reader;
	}
}
