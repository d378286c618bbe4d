package com.qd.smreader.zone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.sessionmanage.LoginSession;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gate before a guarded action: here the bind-phone command that server pages carry (in other
 * forms than the other tests use, as the dispatcher drops a command repeated within two seconds).
 * A device without an account is given its own by the sign-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

	@Test
	public void theGateLogsTheRememberedAccountInBeforeTheAction() throws Exception {
		AppDriver app = AccountScreens.tab();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.remember(name, "secret1");

		NdActionDispatcher.create(app.current()).openUrl("ndaction:bindphone(0)", false);
		app.settle(2000);
		assertTrue(app.current() instanceof InputPhoneNumberActivity);
		assertEquals(name, SessionManager.getAccountName());
	}

	@Test
	public void withoutAnAccountTheDeviceGetsItsOwnAtTheGate() throws Exception {
		AppDriver app = AccountScreens.tab();

		NdActionDispatcher.create(app.current()).openUrl("ndaction:bindphone(2)", false);
		app.settle(2000);
		assertTrue(app.current() instanceof InputInviteNumberActivity);
		String name = SessionManager.getAccountName();
		assertTrue(name, name.startsWith("reader"));
		assertFalse(SessionManager.canChangeAccount());
		// the same device without an account again: the same account
		UserSession blank = new UserSession();
		assertEquals(0, new LoginSession().loginWithAccount(blank, false));
		assertEquals(name, blank.getUserName());
	}
}
