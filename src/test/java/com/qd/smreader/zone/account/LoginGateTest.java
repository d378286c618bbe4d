package com.qd.smreader.zone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The gate before a guarded action: here the bind-phone command that server pages carry (in other
 * forms than the other tests use, as the dispatcher drops a command repeated within two seconds).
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
	public void withoutAnAccountTheGateStopsTheAction() throws Exception {
		AppDriver app = AccountScreens.tab();

		NdActionDispatcher.create(app.current()).openUrl("ndaction:bindphone(2)", false);
		app.settle(2000);
		assertTrue(app.current() instanceof UserGradeActivity);
		assertFalse(SessionManager.isLoggedIn());
		assertEquals(app.current().getString(R.string.current_net_suck), ShadowToast.getTextOfLatestToast());
	}
}
