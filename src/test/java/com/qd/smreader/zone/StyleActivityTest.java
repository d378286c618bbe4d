package com.qd.smreader.zone;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookread.text.TextViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: a book page of the store rendered by the form engine; its "Read now" runs readonline into the reader. */
@RunWith(RobolectricTestRunner.class)
public class StyleActivityTest {

	@Test
	public void bookPageShowsAndReadNowOpensTheReader() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class);
		intent.putExtra("code_visit_url", ApplicationInit.dataDir + "Service/Api.ashx?act=8001&bookid=1001");
		AppDriver app = new AppDriver().start(intent);
		app.settle(2000);
		app.shot("book-page");
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Fables of Aesop",
				"Aesop | Fables | 342 words", "Read now", "Add to shelf")));
		app.tap("Read now").settle(3000);
		assertTrue(app.current().toString(), app.current() instanceof TextViewerActivity);
	}
}
