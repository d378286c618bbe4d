package com.qd.smreader.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.style.view.form.StyleNewClassFormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A book tapped in the store's list opens its page, rendered by the form engine; its "Read now" runs readonline into the reader. */
@RunWith(RobolectricTestRunner.class)
public class StyleActivityTest {

	@Test
	public void bookPageShowsAndReadNowOpensTheReader() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.touch("Aesop").settle(1500);
		app.shot("book-page");
		assertTrue(ShuCheng.getInstance().getCurrentActivity() instanceof StyleActivity);
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Fables of Aesop",
				"Aesop | Fables | 342 words", "Read now", "Add to shelf")));
		app.tap("Read now").settle(3000);
		assertTrue(app.current().toString(), app.current() instanceof TextViewerActivity);
	}

	/** "Add to shelf" on a book's page puts the book where the shelf lists it. */
	@Test
	public void addToShelfPutsTheBookOnTheShelf() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.touch("Aesop").settle(1500);
		app.tap("Add to shelf").settle(2000);
		app.tap("Shelf").settle(1000);
		NewBookshelfTest.itemNamed(app, "Fables of Aesop");
	}

	/** The subtitle of a category item that has its own link opens that link. */
	@Test
	public void aCategorySubtitleOpensItsLink() throws Exception {
		FormEntity.StyleForm24 item = new FormEntity.StyleForm24();
		item.title = "Fables";
		item.subTitle = "All fables";
		item.subTitleHref = "ndaction:readbyte(fables)";
		item.subscriptIcon = "http://127.0.0.1/new.png";
		StyleNewClassFormView form = new StyleNewClassFormView(new AppDriver().launch().current());
		String[] opened = new String[1];
		form.setOnStyleClickListener((style, url, view, extras) -> opened[0] = url);
		form.setData(item, null);
		form.findViewById(R.id.subTitle).performClick();
		assertEquals(item.subTitleHref, opened[0]);
	}

	/** The store asks for Aesop's page while Grimm's, opened from the search, lives: Aesop's shows, and back from it the store. */
	@Test
	public void storeBookOpensWhileAnotherBookPageLives() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("Search").settle(1500).tap("Fairy tales").settle(1500).tap("Store").settle(1500);
		// Grimm's page's first-visit guide stays over the store: the first touch gives it the focus, the second closes it
		app.swipe(360, 640, 360, 640).swipe(360, 640, 360, 640).touch("Aesop").settle(1500);
		assertTrue(app.texts().toString(), app.texts().contains("Aesop | Fables | 342 words"));
		app.back().settle(1500);
		assertTrue(app.texts().toString(), ShuCheng.getInstance().getCurrentActivity() instanceof BookStoreActivity);
	}
}
