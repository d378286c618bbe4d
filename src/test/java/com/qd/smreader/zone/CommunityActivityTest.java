package com.qd.smreader.zone;

import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuChengTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community tab shows the community page of the zone configuration; a row opens its book. */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

	@Test
	public void communityTabShowsClubsAndOpensABook() throws Exception {
		AppDriver app = ShuChengTest.tab("Community").settle(3000);
		app.shot("community");
		assertTrue(app.texts().toString(), app.texts().contains("Book clubs"));
		app.tap("Poems Old and Loved readers").settle(3000);
		app.shot("community-book");
		assertTrue(app.current().toString(), app.current() instanceof StyleActivity);
		assertTrue(app.texts().toString(), app.texts().contains("Blake, Wordsworth and Shakespeare"));
	}
}
