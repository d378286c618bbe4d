package com.qd.smreader.bookshelf.newbookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TimerPagerLayout;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.HistoryRecord;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NewBookshelfTest {

	private AppDriver app;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/** The shelf shows the books and folders of the storage root, with covers, and follows the card. */
	@Test
	public void listsTheRootWithCoversAndFollowsChanges() throws Exception {
		File root = emptyRoot();
		write(new File(root, "Moby Dick.txt"), "Call me Ishmael.");
		write(new File(root, "Poems/Odes.txt"), "Thou still unravish'd bride of quietness.");
		writeEpub(new File(root, "Walden.epub"), Color.RED);
		app = openShelf();
		app.settle(1500);
		assertTrue(app.texts().contains("Moby Dick"));
		assertTrue(app.texts().toString(), app.texts().contains("Poems (1)"));
		BookshelfItemView walden = itemNamed(app, "Walden");
		Bitmap cover = ((BitmapDrawable) ((ImageView) walden.findViewById(R.id.bookshelf_item_bookcover)).getDrawable()).getBitmap();
		assertEquals(Color.RED, cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));
		app.shot("shelf-list");

		new File(root, "Moby Dick.txt").delete();
		write(new File(root, "Emma.txt"), "Emma Woodhouse, handsome, clever, and rich.");
		comeBack(app);
		assertFalse(app.texts().contains("Moby Dick"));
		assertTrue(app.texts().contains("Emma"));
	}

	/** The store's panels of the head turn by themselves again once the user has left edit mode. */
	@Test
	public void headTurnsAgainAfterEditMode() throws Exception {
		write(new File(emptyRoot(), "Emma.txt"), "Emma Woodhouse.");
		app = openShelf();
		app.settle(1500);
		int[] at = new int[2];
		itemNamed(app, "Emma").getLocationOnScreen(at);
		app.hold(at[0] + 50, at[1] + 50, at[0] + 50, at[1] + 50, 1000).back();
		TimerPagerLayout head = AppDriver.viewOf(app.current().getWindow().getDecorView(), TimerPagerLayout.class);
		int page = head.getCurrentIndex();
		app.settle(6000);
		assertNotEquals(page, head.getCurrentIndex());
	}

	/** A book with new chapters keeps its name clear of the badge that counts them. */
	@Test
	public void nameStopsBeforeTheUpdateBadge() throws Exception {
		readStoreBook("Fables of Aesop, told again for children.txt");
		app = ShuChengTest.pastFirstRun(AccountScreens.driver().launch()).tap("Shelf");
		View badge = app.find("bookshelf_item_updatecount");
		for (int i = 0; i < 40 && (badge == null || badge.getVisibility() != View.VISIBLE); i++) {
			badge = app.settle(250).find("bookshelf_item_updatecount");
		}
		View name = ((View) badge.getParent()).findViewById(R.id.bookshelf_item_bookname);
		assertTrue(name.getRight() + " > " + badge.getLeft(), name.getRight() <= badge.getLeft());
	}

	public static BookshelfItemView itemNamed(AppDriver app, String name) {
		BookshelfGridView grid = (BookshelfGridView) app.find("book_shelf_list");
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i) instanceof BookshelfItemView) {
				BookshelfItemView item = (BookshelfItemView) grid.getChildAt(i);
				if (item.getBookItem() != null && name.equals(item.getBookItem().getName())) {
					return item;
				}
			}
		}
		throw new AssertionError("not on the shelf: " + name);
	}

	/** The user leaves the shelf and comes back once the card told of its changes: the shelf reads them. */
	public static void comeBack(AppDriver app) throws Exception {
		app.settle(1000);
		Activity shelf = app.current();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(shelf);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(shelf);
		app.settle(500);
	}

	/** The shelf, opened by name as the shelf tab opens it. */
	public static AppDriver openShelf() throws Exception {
		return new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), NewBookshelf.class.getName()));
	}

	/** The storage root, emptied of what the app put there at its start. */
	public static File emptyRoot() {
		File root = new File(StoragePaths.getRootPath());
		for (File file : root.listFiles()) {
			delete(file);
		}
		return root;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	/** A shelf that holds only the store's Fables of Aesop under that file name, read at its first chapter. */
	public static File readStoreBook(String fileName) throws Exception {
		File book = new File(emptyRoot(), fileName);
		write(book, "The Fox and the Grapes.");
		HistoryRecord record = new HistoryRecord();
		record.setPath(book.getAbsolutePath());
		record.setBookId("1001");
		record.setChapterIndex(0);
		record.setChapterName("The Fox and the Grapes");
		record.setTime(System.currentTimeMillis());
		FavoriteDatabase history = new FavoriteDatabase();
		history.open();
		history.save(record);
		history.close();
		return book;
	}

	public static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	private static void writeEpub(File file, int color) throws Exception {
		Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("OEBPS/images/cover.png"));
			picture.compress(Bitmap.CompressFormat.PNG, 100, zip);
			zip.closeEntry();
		}
	}
}
