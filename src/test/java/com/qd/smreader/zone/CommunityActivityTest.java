package com.qd.smreader.zone;

import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.util.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J31: the community tab shows the community page of the zone configuration; a row opens its book. */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

	@Test
	public void communityTabShowsClubsAndOpensABook() throws Exception {
		AppDriver app = new AppDriver();
		// the store's sign-in tip was seen on an earlier run (while it shows, the tab bar is off)
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		ShuChengTest.pastFirstRun(app.launch());
		// the tab bar takes one tap in 1.2 s (wall clock), and the start selected the store tab
		Thread.sleep(1200);
		app.tap("Community").settle(3000);
		app.shot("community");
		assertTrue(app.texts().toString(), app.texts().contains("Book clubs"));
		app.tap("Poems Old and Loved readers").settle(3000);
		app.shot("community-book");
		assertTrue(app.current().toString(), app.current() instanceof StyleActivity);
		assertTrue(app.texts().toString(), app.texts().contains("Blake, Wordsworth and Shakespeare"));
	}
}
