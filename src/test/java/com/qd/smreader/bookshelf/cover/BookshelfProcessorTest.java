package com.qd.smreader.bookshelf.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.data.ChapterDatabase;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.bookshelf.usergrade.UserChangePartyActivity;
import com.qd.smreader.common.guide.ShelfGuideActivity;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.HistoryRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookshelfProcessorTest {

	private AppDriver app;
	private File book;

	/** The history is kept by the process (its database stays open): the book read here leaves it. */
	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
		FavoriteDatabase history = new FavoriteDatabase();
		history.open();
		history.deleteHistory(book.getAbsolutePath());
		history.close();
	}

	/**
	 * J14: at the start the shelf asks the store which of its online books got chapters after the one
	 * read; the answer is kept and the shelf's head shows when the book was updated.
	 */
	@Test
	public void showsTheChapterUpdatesOfItsOnlineBooks() throws Exception {
		book = new File(NewBookshelfTest.emptyRoot(), "Aesop.txt");
		NewBookshelfTest.write(book, "The Fox and the Grapes.");
		HistoryRecord record = new HistoryRecord();
		record.setPath(book.getAbsolutePath());
		record.setBookId("1001");
		record.setChapterIndex(0);
		record.setChapterName("The Fox and the Grapes");
		record.setTime(System.currentTimeMillis());
		FavoriteDatabase history = new FavoriteDatabase();
		history.open();
		history.save(record);
		history.close();

		app = new AppDriver().launch().settle(500);
		// the first run: the guide's Start, back from the reading channel choice, the last read book
		// left for later, the sign-in tip closed
		if (app.current() instanceof ShelfGuideActivity) {
			app.swipe(360, 1148, 360, 1148);
		}
		if (app.current() instanceof UserChangePartyActivity) {
			app.back();
		}
		app.settle(2000);
		if (app.find("Later") != null) {
			app.tap("Later");
		}
		app.tap("Cancel");
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window.isShown() && window != app.current().getWindow().getDecorView()) {
				app.swipe(360, 640, 360, 640).swipe(360, 640, 360, 640);
			}
		}
		app.tap("Shelf");
		// the check runs in the background: the head says so once the answer is in
		for (int i = 0; i < 40 && !progress().contains("Updated"); i++) {
			app.settle(250);
		}
		app.shot("shelf-updates");

		ChapterDatabase chapters = new ChapterDatabase(app.current());
		chapters.open();
		// Fables of Aesop has four chapters: three come after the first one
		assertEquals(3, chapters.findRecord("1001").chapterNum);
		chapters.close();
		assertTrue(progress(), progress().startsWith("Reading progress 0% Updated 20"));
	}

	/** What the head shows of the book read. */
	private String progress() {
		for (String text : app.texts()) {
			if (text.startsWith("Reading progress")) {
				return text;
			}
		}
		return "";
	}
}
