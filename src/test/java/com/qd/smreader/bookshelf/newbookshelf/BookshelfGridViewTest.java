package com.qd.smreader.bookshelf.newbookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookshelfGridViewTest {

	private AppDriver app;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/** A long press starts edit mode; dropping a book on another makes a folder of both; the folder opens. */
	@Test
	public void dragsABookOntoAnotherIntoANewFolder() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		NewBookshelfTest.write(new File(root, "Emma.txt"), "Emma Woodhouse.");
		NewBookshelfTest.write(new File(root, "Walden.txt"), "I went to the woods.");
		app = NewBookshelfTest.openShelf();
		app.settle(1000);
		drag(app, NewBookshelfTest.itemNamed(app, "Emma"), NewBookshelfTest.itemNamed(app, "Walden"));
		app.tap("finish_edit_btn");
		File folder = new File(root, "New folder");
		assertEquals(Arrays.asList("Emma.txt", "Walden.txt"), sorted(folder.list()));
		assertFalse(new File(root, "Emma.txt").exists());
		app.tap("New folder (2)");
		app.shot("shelf-folder");
		assertTrue(app.find("bookshelf_folder_browser").isShown());
		assertTrue(app.texts().containsAll(Arrays.asList("Walden", "Emma")));
	}

	/** A book dragged across another (which moves it a place) onto a folder goes in; the shelf shows the other one still. */
	@Test
	public void dragsABookAcrossAnotherIntoAFolder() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		NewBookshelfTest.write(new File(root, "Poems/Odes.txt"), "Ode.");
		NewBookshelfTest.write(new File(root, "Emma.txt"), "Emma Woodhouse.");
		NewBookshelfTest.write(new File(root, "Walden.txt"), "I went to the woods.");
		app = NewBookshelfTest.openShelf();
		app.settle(1000);
		drag(app, NewBookshelfTest.itemNamed(app, "Walden"), NewBookshelfTest.itemNamed(app, "Poems"));
		assertTrue(new File(root, "Poems/Walden.txt").isFile());
		assertTrue(new File(root, "Emma.txt").isFile());
		assertTrue(app.texts().containsAll(Arrays.asList("Poems (2)", "Emma")));
		assertFalse(app.texts().contains("Walden"));
	}

	/** In edit mode the selected books are deleted, or moved into a folder chosen in the classifier. */
	@Test
	public void deletesAndMovesTheSelectedBooks() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		NewBookshelfTest.write(new File(root, "Emma.txt"), "Emma Woodhouse.");
		NewBookshelfTest.write(new File(root, "Walden.txt"), "I went to the woods.");
		NewBookshelfTest.write(new File(root, "Poems/Odes.txt"), "Ode.");
		app = NewBookshelfTest.openShelf();
		app.settle(1000);
		View emma = NewBookshelfTest.itemNamed(app, "Emma");
		drag(app, emma, emma);
		select(app, "Walden");
		app.tap("bookshelf_batch_delete_btn");
		app.tap("OK");
		app.settle(1000);
		assertFalse(new File(root, "Walden.txt").exists());
		assertFalse(app.texts().contains("Walden"));

		drag(app, NewBookshelfTest.itemNamed(app, "Emma"), NewBookshelfTest.itemNamed(app, "Emma"));
		select(app, "Emma");
		app.tap("bookshelf_batch_move_btn");
		app.shot("shelf-classifier");
		app.tap("Poems");
		assertTrue(new File(root, "Poems/Emma.txt").isFile());
		NewBookshelfTest.comeBack(app);
		assertTrue(app.texts().contains("Poems (2)"));
		assertFalse(app.texts().contains("Emma"));
	}

	/** A folder's name typed anew with a space after it: the same name keeps the folder and its books, a new one shows them. */
	@Test
	public void aFolderRenamedWithASpaceAfterItsNameKeepsItsBooks() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		NewBookshelfTest.write(new File(root, "Poems/Odes.txt"), "Ode.");
		app = NewBookshelfTest.openShelf();
		app.settle(1000);
		app.tap("Poems (1)");
		rename(app, "Poems ");
		assertTrue(new File(root, "Poems/Odes.txt").isFile());
		rename(app, "Verse ");
		assertTrue(new File(root, "Verse/Odes.txt").isFile());
		assertTrue(app.texts().contains("Odes"));
	}

	/** Types the folder's name and closes the keyboard, which keeps the name. */
	private static void rename(AppDriver app, String name) throws Exception {
		app.type("bookshelf_folder_name_editText", name);
		new BookshelfEditModeForwarder((NewBookshelf) app.current()).onKeyboardStateChanged(false, 0);
		app.settle(500);
	}

	private static void select(AppDriver app, String name) throws Exception {
		NewBookshelfTest.itemNamed(app, name).findViewById(R.id.bookshelf_item_select).performClick();
		app.settle(300);
	}

	private static java.util.List<String> sorted(String[] names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	/** Holds a finger on the first view until the long press, drags it onto the second and lifts it (the same view: a long press). */
	private static void drag(AppDriver app, View from, View to) throws Exception {
		int[] a = center(from);
		int[] b = center(to);
		app.hold(a[0], a[1], b[0], b[1], 1000).settle(1000);
	}

	private static int[] center(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new int[] { at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2 };
	}
}
