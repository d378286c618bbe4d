package com.qd.smreader.zone.sessionmanage.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.zone.account.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	@Test
	public void theRememberedAccountLogsInAtStart() throws Exception {
		AppDriver app = new AppDriver();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.remember(name, "secret1");

		app.launch().settle(3000);
		assertTrue(com.qd.smreader.zone.sessionmanage.SessionManager.isLoggedIn());
		assertEquals(name, com.qd.smreader.zone.sessionmanage.SessionManager.getAccountName());
	}
}
