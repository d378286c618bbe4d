package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.favorite.FavoritesActivity;
import com.qd.smreader.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookmarkAddClickListenerTest {

	/** A bookmark added from the menu is listed from the book's contents with its text and percent, opens the book at its page, and a long tap deletes it; one added by pulling the page down is listed and opens the same way. */
	@Test
	public void bookmarkIsAddedListedOpenedAndDeleted() throws Exception {
		SettingManager.getInstance().setPageTurnMode(2);
		AppDriver app = new AppDriver();
		File book = ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "d.txt"), "GBK");
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		ReaderTestSupport.touch(app, reader.textDraw, 650, 1100, 650, 1100);
		long marked = reader.textDraw.getFirstChar();
		String preview = reader.textDraw.getFirstLinePreview().trim();
		String percent = "d.txt  " + (int) (reader.textDraw.getReadProgress() * 100) + "%";
		ReaderTestSupport.openMenu(app, reader);
		app.tap("txt_menu");
		app.tap("menu_bookmark");
		assertTrue(reader.hasBookmark());

		ReaderTestSupport.openMenu(app, reader);
		app.tap("b_menu_catalog_btn");
		app.tap("chapter_list_bookmark");
		assertTrue(app.current() instanceof FavoritesActivity);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(preview, percent)));
		app.shot("j21-bookmarks");
		app.tap(preview);
		TextViewerActivity opened = ReaderTestSupport.shown(app);
		assertEquals(marked, opened.textDraw.getFirstChar());

		app.back();
		ListView list = (ListView) app.find("favorite_list");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		app.settle(300);
		app.tap("OK");
		assertFalse(app.texts().contains(preview));

		// back in the book, pulling the page down marks it again, listed as the menu's mark is, and opens at its page
		app.back();
		app.back();
		app.swipe(360, 150, 360, 900);
		ReaderTestSupport.openMenu(app, ReaderTestSupport.shown(app));
		app.tap("b_menu_catalog_btn");
		app.tap("chapter_list_bookmark");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(preview, percent)));
		app.tap(preview);
		assertEquals(marked, ReaderTestSupport.shown(app).textDraw.getFirstChar());
	}
}
