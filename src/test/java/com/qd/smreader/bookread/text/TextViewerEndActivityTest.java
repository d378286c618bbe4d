package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TextViewerEndActivityTest {

	/** J25: "next" past the last page of a book opens the end-of-book page with the books the store recommends; the sidebar lists them too. */
	@Test
	public void endPageAndSidebarRecommendBooks() throws Exception {
		AppDriver app = new AppDriver();
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "end/Tale.txt");
		book.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(book)) {
			out.write("The end is near.\r\n".getBytes("UTF-8"));
		}
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		ReaderTestSupport.touch(app, reader.textDraw, 650, 1100, 650, 1100);
		app.tap("jumpi_end");
		app.settle(1500);
		assertEquals(TextViewerEndActivity.class, app.current().getClass());
		assertTrue(app.texts().contains("Fables of Aesop"));
		app.shot("j25-end-page");

		// nothing in the app opens the sidebar: it is started by name
		app.start(new Intent(RuntimeEnvironment.getApplication(), SidebarActivity.class));
		app.settle(1500);
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Check in", "Fables of Aesop")));
		app.shot("j25-sidebar");
	}
}
