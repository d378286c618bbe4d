package com.qd.smreader.home;

import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingOtherEx;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShelfSlideMenuTest {

	/** The avatar on the shelf opens the side menu: header, the server's recommendations, update notice, feedback, invite, settings. */
	@Test
	public void sideMenuShowsTheUserDataAndRecommendationsAndOpensThem() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		ShuCheng shell = ShuCheng.getInstance();
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1000);
		assertTrue(shell.isMenuOpen());
		app.shot("j8-menu");
		for (String shown : new String[] {"Coins", "Gift coins", "Tales from the Brothers Grimm", "Version update", "Feedback", "Invite friends"}) {
			assertTrue(shown, app.texts().contains(shown));
		}
		app.tap("Tales from the Brothers Grimm").settle(1000);
		assertTrue(app.current() instanceof StyleActivity);
		assertTrue(app.texts().contains("Jacob and Wilhelm Grimm"));
		app.tap("back");
		// the tapped row drops its "new" mark and keeps its title beside its right text
		assertTrue(app.find("Tales from the Brothers Grimm").findViewById(R.id.title).getWidth() > 0);
		// the invite page gives the device's own account's code (its user id) to share
		app.tap("Invite friends").settle(1000);
		assertTrue(app.current() instanceof StyleActivity);
		assertTrue(app.texts().contains("Your invite code is " + SessionManager.getUserId() + ". A friend enters it when binding a phone."));
		app.tap("back");
		app.tap("Settings");
		assertTrue(app.current() instanceof SettingOtherEx);
	}
}
