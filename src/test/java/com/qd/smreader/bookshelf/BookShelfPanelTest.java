package com.qd.smreader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.text.ReaderTestSupport;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.HistoryRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookShelfPanelTest {

	private AppDriver app;
	private File book;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/**
	 * The head panel shows the reading history beside the store's panels; a book there
	 * opens where it was left.
	 */
	@Test
	public void showsTheHistoryAndReopensABook() throws Exception {
		book = new File(NewBookshelfTest.emptyRoot(), "Emma.txt");
		NewBookshelfTest.write(book, "Emma Woodhouse, handsome, clever, and rich, with a comfortable home and happy disposition.");
		HistoryRecord record = new HistoryRecord();
		record.setPath(book.getAbsolutePath());
		record.setLocation(42);
		record.setPercent(30);
		record.setTime(System.currentTimeMillis());
		FavoriteDatabase history = new FavoriteDatabase();
		history.open();
		history.save(record);
		history.close();
		app = NewBookshelfTest.openShelf();
		app.settle(1500);
		assertTrue(app.texts().contains("Reading progress 30%"));
		assertTrue(app.texts().contains("Fables of Aesop"));
		// once in the head, and once on the shelf (its cover and its label)
		assertEquals(3, app.texts().stream().filter("Emma"::equals).count());
		app.shot("shelf-history");
		View page = app.find("Reading progress 30%");
		int[] at = new int[2];
		page.getLocationOnScreen(at);
		app.swipe(at[0] + page.getWidth() / 2, at[1] + page.getHeight() / 2, at[0] + page.getWidth() / 2, at[1] + page.getHeight() / 2);
		assertEquals(TextViewerActivity.class, app.current().getClass());
		assertEquals(book.getAbsolutePath(), app.current().getIntent().getStringExtra("absolutePath"));
		assertEquals(42, app.current().getIntent().getLongExtra("location", 0));
	}

	/**
	 * A book read from the shelf and closed is in the head's reading history on the way back, and opens there at its page;
	 * a second book read drops the store's last page from the head, whose cover was the head's background.
	 */
	@Test
	public void aBookReadAndClosedShowsInTheHistory() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		NewBookshelfTest.write(new File(root, "Odes.txt"), "Thou still unravish'd bride of quietness.");
		book = ReaderTestSupport.writeBook(new File(root, "Tale.txt"), "UTF-8");
		app = NewBookshelfTest.openShelf();
		app.settle(1500);
		app.tap("Odes");
		ReaderTestSupport.shown(app);
		app.back().settle(1500);
		// the head turned to the store's last page: its cover is the head's background
		for (int i = 0; i < 3; i++) {
			app.swipe(650, 250, 100, 250).settle(700);
		}
		app.tap("Tale");
		ReaderTestSupport.shown(app);
		ReaderTestSupport.touch(app, AppDriver.viewOf(app.current().getWindow().getDecorView(), TextDraw.class), 650, 1100, 650, 1100);
		String page = AppDriver.viewOf(app.current().getWindow().getDecorView(), TextDraw.class).getFirstLinePreview();
		app.back();
		// the head's pages turn by themselves (as the frames drawn show them): back to the first, the book read last
		boolean shown = false;
		for (int i = 0; i < 5 && !(shown = shown(progress())); i++) {
			app.swipe(100, 250, 650, 250);
		}
		assertTrue(app.texts().toString(), shown);
		app.touch(progress());
		assertEquals(page, AppDriver.viewOf(ReaderTestSupport.shown(app).getWindow().getDecorView(), TextDraw.class).getFirstLinePreview());
	}


	/** A book opened from the books recommended at the end of one read is named on its page of the head's history. */
	@Test
	public void aRecommendedBookReadIsNamedInTheHistory() throws Exception {
		NewBookshelfTest.write(new File(NewBookshelfTest.emptyRoot(), "Odes.txt"), "Thou still unravish'd bride of quietness.");
		app = NewBookshelfTest.openShelf();
		app.settle(1500);
		app.tap("Odes");
		ReaderTestSupport.openMenu(app, ReaderTestSupport.shown(app));
		app.tap("Next").settle(1500).tap("Fables of Aesop").settle(3000);
		app.back().settle(1500);
		// the book read last is the head's first page
		assertEquals("Fables of Aesop", ((TextView) app.find("bookName")).getText().toString());
	}

	private String progress() {
		return app.texts().stream().filter(text -> text.startsWith("Reading progress")).findFirst().orElse("");
	}

	/** On the page of the head that shows, whole: not on one beside it, nor turning. */
	private boolean shown(String text) throws Exception {
		// a page turns on the frames drawn
		app.shot("shelf-history");
		app.settle(700).shot("shelf-history");
		View view = app.find(text);
		int[] at = new int[2];
		if (view != null) {
			view.getLocationOnScreen(at);
		}
		return view != null && at[0] == 0;
	}
}
