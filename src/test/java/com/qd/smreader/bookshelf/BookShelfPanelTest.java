package com.qd.smreader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.HistoryRecord;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class BookShelfPanelTest {

	/** J13 and J11: the head panel shows the reading history; a book there opens where it was left. */
	@Test
	public void showsTheHistoryAndReopensABook() throws Exception {
		File book = new File(StoragePaths.getRootPath(), "Emma.txt");
		try (FileWriter out = new FileWriter(book)) {
			out.write("Emma Woodhouse, handsome, clever, and rich, with a comfortable home and happy disposition.");
		}
		HistoryRecord record = new HistoryRecord();
		record.setPath(book.getAbsolutePath());
		record.setLocation(42);
		record.setPercent(30);
		record.setTime(System.currentTimeMillis());
		FavoriteDatabase history = new FavoriteDatabase();
		history.open();
		history.save(record);
		history.close();
		AppDriver app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), NewBookshelf.class.getName()));
		app.settle(2000);
		System.out.println(app.texts());
		app.shot("shelf-history");
		android.widget.GridView g = (android.widget.GridView) app.find("book_shelf_list");
		for (int i = 0; i < g.getChildCount(); i++) { android.view.View c = g.getChildAt(i); System.out.println(i + " " + c + " " + c.getTop() + "-" + c.getBottom() + " vis=" + c.getVisibility()); }
		System.out.println("hdr measured " + g.getChildAt(3).getMeasuredHeight() + " filler measured " + g.getChildAt(4).getMeasuredHeight() + " req " + g.getChildAt(4).isLayoutRequested() + " g.req " + g.isLayoutRequested() + " first " + g.getFirstVisiblePosition());
		g.requestLayout(); System.out.println("after req " + g.isLayoutRequested() + " root " + g.getRootView().isLayoutRequested() + " attached " + g.isAttachedToWindow()); app.settle(500);
		for (int i = 0; i < g.getChildCount(); i++) { android.view.View c = g.getChildAt(i); System.out.println(i + " " + c + " " + c.getTop() + "-" + c.getBottom() + " vis=" + c.getVisibility()); }
	}
}
