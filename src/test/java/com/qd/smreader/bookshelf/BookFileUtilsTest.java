package com.qd.smreader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.favorite.FavoriteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookFileUtilsTest {

	/** The shelf's first order: folders first, then the newest books, books of the same time by name. */
	@Test
	public void defaultOrderPutsFoldersThenTheNewestFirst() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		List<BookItem> items = new ArrayList<BookItem>();
		String[] names = { "walden.txt", "Emma.txt", "Poems/Odes.txt", "Aesop.txt" };
		long[] times = { 1000000L, 1000000L, 0L, 2000000L };
		for (int i = 0; i < names.length; i++) {
			File file = new File(root, names[i]);
			NewBookshelfTest.write(file, "text");
			file.setLastModified(times[i]);
			items.add(new BookItem(names[i].contains("/") ? file.getParentFile() : file));
		}
		BookFileUtils.defaultSort(root.getAbsolutePath(), items);
		List<String> order = new ArrayList<String>();
		for (BookItem item : items) {
			order.add(item.getName());
		}
		assertEquals(Arrays.asList("Poems", "Aesop", "Emma", "walden"), order);
	}

	/** Merging makes a folder of a name not yet taken in the shelf's folder. */
	@Test
	public void newFoldersGetAFreeName() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		assertEquals("New folder", BookFileUtils.generateName(root.getAbsolutePath()));
		new File(root, "New folder").mkdirs();
		assertEquals("New folder 2", BookFileUtils.generateName(root.getAbsolutePath()));
	}

	/** A folder deleted from the shelf takes its books' reading history along, not that of a folder whose name differs by an underscore. */
	@Test
	public void deletedFolderLeavesTheHistoryOfAnother() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		File kept = new File(root, "Old-Tales/Emma.txt");
		File gone = new File(root, "Old_Tales/Odes.txt");
		NewBookshelfTest.write(kept, "text");
		NewBookshelfTest.write(gone, "text");
		FavoriteDatabase history = new FavoriteDatabase();
		history.open();
		history.saveHistory(kept.getAbsolutePath(), "12", 0, "Chapter 1");
		history.saveHistory(gone.getAbsolutePath(), "12", 0, "Chapter 1");
		history.close();
		BookFileUtils.deleteBook(null, null, gone.getParentFile(), null, null, history);
		history.open();
		assertNull(history.getRecord(gone.getAbsolutePath()));
		assertNotNull(history.getRecord(kept.getAbsolutePath()));
		history.close();
	}
}
