package com.qd.smreader.bookshelf;

import static org.junit.Assert.assertEquals;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;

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
}
