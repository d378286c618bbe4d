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

	/** J42: the side menu's My account panel shows the account and opens its lists. */
	@Test
	public void myAccountShowsTheAccountAndItsLists() throws Exception {
		AppDriver app = new AppDriver();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.myAccount(app, name, "secret1");
		assertTrue(app.current() instanceof MetaDetailActivity);
		assertTrue(app.texts().contains("My account"));
		assertTrue(app.texts().contains(name));
		app.shot("J42-account-panel");
		app.tap("Purchases").settle(1500);
		assertTrue(app.texts().contains("Nothing here yet"));
		app.back();
		for (String list : new String[] {"Monthly tickets", "Update requests", "Reader ranking"}) {
			app.tap(list).settle(1500);
			assertTrue(app.current() instanceof MetaDetailActivity);
			assertTrue(app.texts().contains(list));
			app.back();
		}
	}

	/** J42: the account tab (opened by name: the shell's four-tab bar has no tab 3) shows the account; Messages opens the inbox. */
	@Test
	public void theTabShowsTheAccountAndOpensTheMessages() throws Exception {
		AccountScreens.driver();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.logIn(name, "secret1");
		AppDriver app = AccountScreens.tab();
		assertTrue(app.texts().contains(name));
		app.tap("Messages").settle(1000);
		assertTrue(app.current() instanceof ChatListActivity);
	}
}
