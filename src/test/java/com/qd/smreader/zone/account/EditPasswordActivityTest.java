package com.qd.smreader.zone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreader.zone.sessionmanage.login.LoginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

	@Test
	public void theNewPasswordTakesTheOldOne() throws Exception {
		AccountScreens.driver();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.logIn(name, "secret1");
		AppDriver app = AccountScreens.tab().tap("panel_account").settle(1500).tap("Password").settle(1000);
		assertTrue(app.current() instanceof EditPasswordActivity);

		app.type("input_old_pwd", "wrong11").type("input_new_pwd", "secret2").tap("btn_login").settle(2000);
		assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
		app.type("input_old_pwd", "secret1").tap("btn_login").settle(2000);
		assertTrue(app.current() instanceof MetaDetailActivity);

		AccountScreens.remember(name, "secret1");
		assertEquals(2, LoginTask.login(RuntimeEnvironment.getApplication()).getCode());
		AccountScreens.remember(name, "secret2");
		assertEquals(1, LoginTask.login(RuntimeEnvironment.getApplication()).getCode());
	}
}
