package com.qd.smreader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.ListView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookShelfActivityTest {

	private AppDriver app;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/** The old paged shelf (another version's screen, opened by name) lists the books of the storage root. */
	@Test
	public void listsTheBooksOfTheRoot() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		NewBookshelfTest.write(new File(root, "Emma.txt"), "Emma Woodhouse.");
		NewBookshelfTest.write(new File(root, "Walden.txt"), "I went to the woods.");
		app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), BookShelfActivity.class.getName()));
		app.settle(1500);
		app.shot("old-shelf");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Walden", "Emma")));
	}

	/** A list paused and then shown again (the shelf opens its folder on resuming) reads the folder anew on refresh. */
	@Test
	public void listShownAgainAfterPauseRefreshes() throws Exception {
		File folder = new File(NewBookshelfTest.emptyRoot(), "Books");
		NewBookshelfTest.write(new File(folder, "Emma.txt"), "Emma Woodhouse.");
		app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), BookShelfActivity.class.getName()));
		FileListView list = new FileListView((BookShelfActivity) app.current());
		list.pause();
		list.openFile(new ListView(app.current()), folder);
		app.settle(500);
		NewBookshelfTest.write(new File(folder, "Walden.txt"), "I went to the woods.");
		list.refresh();
		app.settle(500);
		assertEquals(2, list.currentFiles.length);
	}

	/** The sync label grows with a longer text and a larger size, so neither it nor its icon is cut off. */
	@Test
	public void syncLabelMeasuresItsTextAnew() {
		SyncLabelView label = new SyncLabelView(RuntimeEnvironment.getApplication());
		label.measure(0, 0);
		int width = label.getMeasuredWidth();
		label.setText("Syncing the shelf with your account", false);
		label.measure(0, 0);
		assertTrue(label.getMeasuredWidth() > width);
		width = label.getMeasuredWidth();
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		label.measure(0, 0);
		assertTrue(label.getMeasuredWidth() > width);
	}
}
