package com.qd.smreader.zone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.stub.Accounts;
import com.qd.stub.StoreServer;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChangeAccountActivityTest {

	@Test
	public void switchesToTheTypedAccountOnlyWithItsPassword() throws Exception {
		AccountScreens.driver();
		String first = AccountScreens.newUser("secret1");
		String second = AccountScreens.newUser("secret2");
		AccountScreens.logIn(first, "secret1");
		AppDriver app = AccountScreens.tab().tap("panel_account").settle(1500).tap("btn_bottom").settle(500);
		assertTrue(app.current() instanceof ChangeAccountActivity);

		// the other platforms' stand-ins answer "not signed in"
		app.tap("login_qq").tap("login_weibo");
		app.type("input_phone", second).type("input_password", "wrong22").tap("btn_login").settle(2000);
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
		assertEquals(first, SessionManager.getAccountName());

		app.type("input_password", "secret2").tap("btn_login").settle(2500);
		assertEquals(second, SessionManager.getAccountName());
		assertTrue(app.current() instanceof MetaDetailActivity);
		assertTrue(app.texts().contains(second));
		app.shot("J38-switched");
	}

	@Test
	public void anExpiredSessionSendsTheUserToLogIn() throws Exception {
		AccountScreens.driver();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.logIn(name, "secret1");
		AppDriver app = AccountScreens.tab();

		Accounts.expireSessions();
		app.tap("panel_account").settle(2000);
		assertTrue(app.current() instanceof ChangeAccountActivity);
		assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());

		app.type("input_phone", name).type("input_password", "secret1").tap("btn_login").settle(2500);
		assertTrue(app.current() instanceof MetaDetailActivity);
		assertTrue(app.texts().contains(name));
	}

	/** The server's success that carries no account rows shows My account without them. */
	@Test
	public void aSuccessWithoutRows() throws Exception {
		AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		AppDriver app = AccountScreens.tab();
		Map<String, HttpHandler> acts = ReflectionHelpers.getStaticField(StoreServer.class, "ACTS");
		HttpHandler rows = acts.get("2002");
		StoreServer.addActs(exchange -> {
			byte[] head = {12, 0, 0, 0, 0x10, 0x27, 0, 0, 0, 0, 0, 0}; // length, result 10000, no message, no body
			exchange.sendResponseHeaders(200, head.length);
			exchange.getResponseBody().write(head);
			exchange.close();
		}, "2002");
		try {
			app.tap("panel_account").settle(1500);
		} finally {
			StoreServer.addActs(rows, "2002");
		}
		assertTrue(app.current() instanceof MetaDetailActivity);
		assertTrue(app.texts().toString(), app.texts().contains("Log in / switch account") && !app.texts().contains("Loading…"));
	}

	/** Back from the login that an expired session asked for, My account offers a reload instead of loading on. */
	@Test
	public void anExpiredSessionLeftUnanswered() throws Exception {
		AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		AppDriver app = AccountScreens.tab();
		Accounts.expireSessions();
		app.tap("panel_account").settle(2000).back().settle(500);
		assertTrue(app.current() instanceof MetaDetailActivity);
		assertTrue(app.texts().toString(), app.texts().contains("Reload") && !app.texts().contains("Loading…"));
	}

	/** A new device's own account (no password, no phone): My account warns before switching, then logs in as another user. */
	@Test
	public void aNewDeviceSwitchesFromItsOwnAccount() throws Exception {
		AppDriver app = new AppDriver();
		String other = AccountScreens.newUser("secret2");
		ShuChengTest.pastFirstRun(app.launch()).tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1500).tap("btn_account").settle(1500);
		String own = SessionManager.getAccountName();
		assertNotNull(own);
		app.tap("Log in / switch account");
		assertTrue(app.texts().contains(app.current().getString(R.string.change_account_message, own,
				app.current().getString(R.string.insist_change), app.current().getString(R.string.binding_phone_number))));
		app.tap("Switch anyway").settle(500);
		app.type("input_phone", other).type("input_password", "secret2").tap("btn_login").settle(2500);
		assertEquals(other, SessionManager.getAccountName());
		assertTrue(app.current() instanceof MetaDetailActivity);
		assertTrue(app.texts().contains(other));
	}
}
