package com.qd.smreader.bookshelf.usergrade;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppConstants;
import com.qd.smreader.AppDriver;
import com.qd.smreader.chat.ChatListActivity;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.personal.MetaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserGradeActivityTest {

	/** The side menu's My account panel shows the account and opens its lists. */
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

	/** The account tab (opened by name: the shell's four-tab bar has no tab 3) shows the account; Messages opens the inbox. */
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

	/** A row of My account's lists (a readbyte address) opens its book's page, and back returns to the list. */
	@Test
	public void aRowOfTheListsOpensItsBook() throws Exception {
		AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		AppDriver app = AccountScreens.tab();
		app.start(new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class).putExtra("code_visit_url",
				"ndaction:readbyte(" + AppConstants.BASE_URL + "Service/Api.ashx?act=8001&bookid=1002)"));
		app.settle(1500).tap("Vote with a monthly ticket").settle(1500).tap("ticket_submit").settle(1500);
		app.tap("Ask for an update").settle(1500).tap("hasten_send").settle(1500);
		app.start(new Intent(RuntimeEnvironment.getApplication(), UserGradeActivity.class)).settle(1500);
		app.tap("panel_account").settle(1500);
		for (String list : new String[] {"Monthly tickets", "Update requests", "Reader ranking"}) {
			app.tap(list).settle(1500).tap("Tales from the Brothers Grimm").settle(1500);
			assertTrue(list, app.current() instanceof StyleActivity && app.texts().contains("Read now"));
			app.back();
			assertTrue(app.current() instanceof MetaDetailActivity && app.texts().contains(list));
			app.back();
		}
	}
}
