package com.qd.smreader.zone;

import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuChengTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search tab's home, then a search from its box: results, the filter, and the keyword kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void searchFilterAndHistory() throws Exception {
		AppDriver app = ShuChengTest.tab("Search").settle(2000);
		app.shot("search-home");
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Popular", "Fairy tales", "Aesop")));
		app.tap("hint_text").settle(1000);
		app.type("input", "and").tap("right").settle(2000);
		assertTrue(app.texts().toString(), app.texts().contains("3 books for \"and\""));

		app.tap("Filter").settle(2000);
		assertTrue(app.current().toString(), app.current() instanceof SearchFilterActivity);
		app.tap("Free(2)").tap("btn_confirm").settle(2000);
		app.shot("search-filtered");
		assertTrue(app.texts().toString(), app.texts().contains("2 books for \"and\""));
		assertTrue(app.texts().toString(), !app.texts().contains("Poems Old and Loved"));

		app.tap("clear").settle(1000);
		app.shot("search-history");
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("and", "Clear search history")));
	}

	@Test
	public void authorWithCommasOnSearchHome() throws Exception {
		AppDriver app = ShuChengTest.tab("Search").settle(2000);
		// the stand-in's search home writes the keyword URL-encoded, as the app's searchbook parser splits at commas
		app.touch("Blake, Wordsworth and Shakespeare").settle(1000);
		assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Blake, Wordsworth and Shakespeare", "Poems Old and Loved")));
	}
}
