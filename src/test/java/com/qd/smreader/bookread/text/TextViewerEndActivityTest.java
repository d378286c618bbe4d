package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.share.ShareDialogActivity;
import com.qd.smreader.zone.StyleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TextViewerEndActivityTest {

	/** "next" past the last page of a book opens the end-of-book page with the books the store recommends; the sidebar lists them too. */
	@Test
	public void endPageAndSidebarRecommendBooks() throws Exception {
		AppDriver app = new AppDriver();
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "end/Tale.txt");
		NewBookshelfTest.write(book, "The end is near.\r\n");
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		ReaderTestSupport.touch(app, reader.textDraw, 650, 1100, 650, 1100);
		app.tap("jumpi_end");
		app.settle(1500);
		assertEquals(TextViewerEndActivity.class, app.current().getClass());
		assertTrue(app.texts().contains("Fables of Aesop"));
		assertTrue(app.texts().contains("3 books you may like after Tale"));
		app.shot("j25-end-page");

		// nothing in the app opens the sidebar: it is started by name
		app.start(new Intent(RuntimeEnvironment.getApplication(), SidebarActivity.class));
		app.settle(1500);
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Check in", "Fables of Aesop")));
		app.shot("j25-sidebar");
	}

	/**
	 * Next on the last chapter of a book read online opens the end page, which names the book, leaves it out of its
	 * recommendations and opens its share and book-chat links; a tap on a recommended book's reader before its first
	 * page shows does nothing.
	 */
	@Test
	public void onlineBookEndPage() throws Exception {
		AppDriver app = ReaderTestSupport.nextAfterOnlineChapter("The Frog Prince");
		assertEquals(TextViewerEndActivity.class, app.current().getClass());
		assertTrue(app.texts().contains("2 books you may like after Tales from the Brothers Grimm"));
		assertFalse(app.texts().contains("Tales from the Brothers Grimm"));
		app.tap("share_view").settle(1500);
		assertTrue(app.current() instanceof ShareDialogActivity);
		app.back().tap("portal_btn").settle(2000);
		assertTrue(app.current() instanceof StyleActivity);
		assertTrue(app.texts().contains("Book clubs"));
		app.back().tap("Fables of Aesop").settle(3000).swipe(360, 640, 360, 640);
		assertTrue(ReaderTestSupport.shown(app).isOnlineBook());
	}
}
