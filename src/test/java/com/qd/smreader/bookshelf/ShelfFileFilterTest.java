package com.qd.smreader.bookshelf;

import static org.junit.Assert.assertEquals;

import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShelfFileFilterTest {

	/** The shelf's rules (bookShelfFilter, bookShelfIncludeFolder, list_file): what the shelf shows, scans or leaves out. */
	@Test
	public void showsBooksAndFoldersButNotTheAppsOwnFiles() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		ShelfFileFilter filter = new ShelfFileFilter(RuntimeEnvironment.getApplication());
		NewBookshelfTest.write(new File(root, "Emma.TXT"), "a book whatever the case of its suffix");
		NewBookshelfTest.write(new File(root, "Poems/Odes.txt"), "a folder");
		NewBookshelfTest.write(new File(root, "books/Walden.epub"), "scanned, not shown");
		NewBookshelfTest.write(new File(root, "Download/Emma.txt"), "the app's own folder");
		NewBookshelfTest.write(new File(root, "readme_v2.txt"), "the app's notes");
		NewBookshelfTest.write(new File(root, "cover.jpg"), "a picture");
		assertEquals(FilterResult.NeedDisplay, filter.filter(new File(root, "Emma.TXT")));
		assertEquals(FilterResult.NeedDisplay, filter.filter(new File(root, "Poems")));
		assertEquals(FilterResult.NoDisplayButInclude, filter.filter(new File(root, "books")));
		assertEquals(FilterResult.NoNeed, filter.filter(new File(root, "Download")));
		assertEquals(FilterResult.NoNeed, filter.filter(new File(root, "readme_v2.txt")));
		assertEquals(FilterResult.NeedDisplay, filter.filter(new File(root, "cover.jpg")));
		assertEquals(FilterResult.NoNeed, filter.filter(new File(root, "Gone.txt")));
	}
}
