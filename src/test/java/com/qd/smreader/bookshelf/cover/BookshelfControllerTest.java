package com.qd.smreader.bookshelf.cover;

import static org.junit.Assert.assertEquals;


import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookshelfControllerTest {

	private AppDriver app;

	private File book;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/** A book tapped on the shelf opens in the viewer of its type. */
	@Test
	public void opensATappedBookInItsViewer() throws Exception {
		book = new File(NewBookshelfTest.emptyRoot(), "Moby Dick.txt");
		NewBookshelfTest.write(book, "Call me Ishmael. Some years ago, never mind how long precisely.");
		app = NewBookshelfTest.openShelf();
		app.settle(1000);
		app.tap("Moby Dick");
		app.settle(1000);
		app.shot("shelf-open");
		assertEquals(TextViewerActivity.class, app.current().getClass());
		assertEquals(book.getAbsolutePath(), app.current().getIntent().getStringExtra("absolutePath"));
	}
}
