package com.qd.smreader.zone.sessionmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.zone.account.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

	@Test
	public void aNewUserRegistersFromTheAccountTabWhichThenShowsTheName() throws Exception {
		AppDriver app = AccountScreens.tab();
		assertTrue(app.texts().contains("Log in to see your account"));

		app.tap("login_91").tap("right_view").settle(2000);
		assertTrue(app.current() instanceof UserRegisterActivity);
		// the server proposes a free name
		String name = ((EditText) app.find("input_account")).getText().toString();
		assertFalse(name.isEmpty());
		app.type("input_password", "secret1").tap("btn_register").settle(4000);

		assertTrue(app.current() instanceof UserGradeActivity);
		assertTrue(app.texts().contains(name));
		assertFalse(app.texts().contains("Log in to see your account"));
		assertEquals(name, SessionManager.getAccountName());
		app.shot("J39-registered-tab");
	}
}
