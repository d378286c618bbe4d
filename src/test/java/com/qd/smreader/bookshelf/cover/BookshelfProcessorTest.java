package com.qd.smreader.bookshelf.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.bookread.data.ChapterDatabase;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.account.AccountScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookshelfProcessorTest {

	private AppDriver app;
	private File book;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/**
	 * At the start the shelf asks the store which of its online books got chapters after the one
	 * read; the answer is kept, the book's cell shows the count of new chapters and the shelf's head
	 * when the book was updated.
	 */
	@Test
	public void showsTheChapterUpdatesOfItsOnlineBooks() throws Exception {
		book = NewBookshelfTest.readStoreBook("Aesop.txt");

		// the store's configuration comes in before the shelf opens, as on a device, where the first
		// screen waits half a second
		app = ShuChengTest.pastFirstRun(AccountScreens.driver().launch());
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
		TextView badge = (TextView) app.find("bookshelf_item_updatecount");
		assertEquals("3", badge.getText().toString());
		assertEquals("Aesop", ((TextView) ((View) badge.getParent()).findViewById(R.id.bookshelf_item_bookname)).getText().toString());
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
