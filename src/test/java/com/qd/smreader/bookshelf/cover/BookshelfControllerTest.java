package com.qd.smreader.bookshelf.cover;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class BookshelfControllerTest {

	/** J11: a book tapped on the shelf opens in the viewer of its type. */
	@Test
	public void opensATappedBookInItsViewer() throws Exception {
		File book = new File(StoragePaths.getRootPath(), "Moby Dick.txt");
		try (FileWriter out = new FileWriter(book)) {
			out.write("Call me Ishmael. Some years ago, never mind how long precisely.");
		}
		AppDriver app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), NewBookshelf.class.getName()));
		app.settle(1000);
		app.tap("Moby Dick");
		app.settle(1000);
		app.shot("shelf-open");
		System.out.println(app.texts());
		assertEquals(TextViewerActivity.class, app.current().getClass());
		assertEquals(book.getAbsolutePath(), app.current().getIntent().getStringExtra("absolutePath"));
	}
}
