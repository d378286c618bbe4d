package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.qd.smreader.AppDriver;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.payment.PaymentHandlerTest;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TextViewerActivityTest {

	/** A .txt on the shelf opens on its first page, turns by tap and swipe in each turn mode, and reopens where it was left. */
	@Test
	public void readsATextBookFromTheShelfAndReopensWhereItWasLeft() throws Exception {
		ReaderTestSupport.writeBook(new File(StoragePaths.getRootPath(), "Tale.txt"), "GBK");
		AppDriver app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), NewBookshelf.class.getName()));
		app.settle(1000);
		app.tap("Tale");
		TextViewerActivity reader = ReaderTestSupport.shown(app);
		assertEquals(0, reader.textDraw.getFirstChar());
		assertTrue(ReaderTestSupport.inkPixels(ReaderTestSupport.frame(app)) > 5000);
		app.shot("j15-first-page");

		long at = 0;
		for (int mode = 0; mode < 3; mode++) {
			SettingManager.getInstance().setPageTurnMode(mode);
			ReaderTestSupport.touch(app, reader.textDraw, 650, 1100, 650, 1100);
			assertTrue("tap, turn mode " + mode, reader.textDraw.getFirstChar() > at);
			at = reader.textDraw.getFirstChar();
			ReaderTestSupport.touch(app, reader.textDraw, 600, 700, 400, 700, 200, 700, 100, 700);
			assertTrue("swipe, turn mode " + mode, reader.textDraw.getFirstChar() > at);
			at = reader.textDraw.getFirstChar();
		}
		ReaderTestSupport.touch(app, reader.textDraw, 100, 700, 300, 700, 500, 700, 650, 700);
		assertTrue(reader.textDraw.getFirstChar() < at);
		at = reader.textDraw.getFirstChar();
		app.shot("j15-turned");

		app.back();
		app.tap("Tale");
		reader = ReaderTestSupport.shown(app);
		assertEquals(at, reader.textDraw.getFirstChar());
		app.shot("j15-reopened");
	}

	/** With Traditional on in the settings, the page text is drawn in traditional characters. */
	@Test
	public void traditionalSettingDrawsThePageInTraditionalCharacters() throws Exception {
		SettingManager.getInstance().setFontChangeEnabled(true);
		AppDriver app = new AppDriver();
		TextViewerActivity reader = ReaderTestSupport.open(app,
				ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "t.txt"), "UTF-8"), 0);
		final StringBuilder drawn = new StringBuilder();
		reader.textDraw.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
				drawn.append(text, index, count);
			}
		});
		assertTrue(drawn.toString(), drawn.indexOf("這是第1章第1段文字") >= 0);
		assertTrue(drawn.indexOf("这") < 0);
	}

	/** A note saved on a line picked by a long press stays with the chapter: the page's notes hold it afterwards. */
	@Test
	public void aNoteSavedOnAPickedLineStaysWithTheChapter() throws Exception {
		TextDraw.longPressNoteEnabled = true;
		try {
			AppDriver app = new AppDriver();
			ReaderTestSupport.open(app, ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "t.txt"), "UTF-8"), 0);
			Thread.sleep(1000);
			app.hold(360, 500, 360, 500, 1000).type("note_edit", "Remember this").tap("note_save").settle(1000);
			assertEquals(1, ApplicationInit.getFavoriteList().size());
		} finally {
			TextDraw.longPressNoteEnabled = false;
		}
	}

	/** Next and Previous in the menu of a book read online open the chapter after and the one before, read online again. */
	@Test
	public void nextAndPreviousOfAnOnlineChapter() throws Exception {
		AppDriver app = ReaderTestSupport.nextAfterOnlineChapter("The Elves and the Shoemaker");
		TextViewerActivity reader = ReaderTestSupport.shown(app);
		String page = reader.textDraw.getCurrentPage().getText().getBuffer().toString();
		assertTrue(page, page.contains("The Frog Prince"));
		ReaderTestSupport.openMenu(app, reader);
		app.tap("Previous").settle(1500);
		page = ReaderTestSupport.shown(app).textDraw.getCurrentPage().getText().getBuffer().toString();
		assertTrue(page, page.contains("The Elves and the Shoemaker"));
	}

	/** Contents in the menu of a book read online lists its chapters under its name; a tap opens that chapter, named in the page header. */
	@Test
	public void contentsOfAnOnlineBookListsItsChapters() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.touch("Aesop").settle(1500).tap("Read now").settle(3000);
		ReaderTestSupport.openMenu(app, ReaderTestSupport.shown(app));
		app.tap("Contents").settle(2000);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Fables of Aesop", "The Lion and the Mouse")));
		app.tap("The Lion and the Mouse").settle(2500);
		String page = ReaderTestSupport.shown(app).textDraw.getCurrentPage().getText().getBuffer().toString();
		assertTrue(page, page.startsWith("The Lion and the Mouse"));
		assertEquals("003 The Lion and the Mouse", HeaderFooterPainter.getInstance().getChapterName());
	}

	/** Next onto a paid chapter: OK on its price reaches the balance and the pay centre; unpaid, back shows the free chapter again. */
	@Test
	public void nextOntoAPaidChapterReachesItsPriceAndBackShowsTheFreeOne() throws Exception {
		AppDriver app = PaymentHandlerTest.bookPage().tap("Read now").settle(3000);
		ReaderTestSupport.openMenu(app, ReaderTestSupport.shown(app));
		app.tap("Next").settle(1000).tap("OK").settle(3000);
		assertTrue(app.texts().toString(), app.texts().contains("This chapter costs 5 coins. Your balance is 0 coins."));
		app.tap("Alipay").settle(2000).tap("Pay").settle(3000).back();
		String page = ReaderTestSupport.shown(app).textDraw.getCurrentPage().getText().getBuffer().toString();
		assertTrue(page, page.contains("The Tyger") && ReaderTestSupport.inkPixels(ReaderTestSupport.frame(app)) > 5000);
	}
}
