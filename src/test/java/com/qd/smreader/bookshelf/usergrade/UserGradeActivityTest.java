package com.qd.smreader.bookshelf.usergrade;

import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.chat.ChatListActivity;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.personal.MetaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserGradeActivityTest {

	@Test
	public void theTabShowsTheAccountItsPanelAndItsLists() throws Exception {
		AccountScreens.loggedOut();
		AccountScreens.driver();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.logIn(name, "secret1");
		AppDriver app = AccountScreens.tab();
		assertTrue(app.texts().contains(name));

		app.tap("panel_account").settle(1500);
		assertTrue(app.current() instanceof MetaDetailActivity);
		assertTrue(app.texts().contains("My account"));
		assertTrue(app.texts().contains(name));
		app.shot("J42-account-panel");
		app.tap("Purchases").settle(1500);
		assertTrue(app.texts().contains("Nothing here yet"));
		app.back().back();

		for (String list : new String[] {"Monthly tickets", "Update requests", "Reader ranking"}) {
			app.tap(list).settle(1500);
			assertTrue(app.current() instanceof MetaDetailActivity);
			assertTrue(app.texts().contains(list));
			app.back();
		}
		app.tap("Messages").settle(1000);
		assertTrue(app.current() instanceof ChatListActivity);
	}
}
