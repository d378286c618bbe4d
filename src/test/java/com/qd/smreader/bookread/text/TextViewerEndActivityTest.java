package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewerEndActivityTest {

	/** J25: the end-of-book page and the sidebar's recommendation and check-in page list the books the store recommends. */
	@Test
	public void endPageAndSidebarRecommendBooks() throws Exception {
		AppDriver app = new AppDriver();
		// as ViewerActivity.openRecommendPage opens it at the end of a book
		app.start(new Intent(RuntimeEnvironment.getApplication(), TextViewerEndActivity.class)
				.putExtra("bookName", "Tale"));
		app.settle(1500);
		assertTrue(app.texts().contains("Fables of Aesop"));
		app.shot("j25-end-page");

		// nothing in the app opens the sidebar: it is started by name
		app.start(new Intent(RuntimeEnvironment.getApplication(), SidebarActivity.class));
		app.settle(1500);
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("Check in", "Fables of Aesop")));
		app.shot("j25-sidebar");
	}
}
