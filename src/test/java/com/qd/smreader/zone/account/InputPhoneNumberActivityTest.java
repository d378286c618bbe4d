package com.qd.smreader.zone.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.stub.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class InputPhoneNumberActivityTest {

	/** The "my account" panel of a new user who is logged in. */
	private static AppDriver accountPanel() throws Exception {
		AccountScreens.driver();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.logIn(name, "secret1");
		return AccountScreens.tab().tap("panel_account").settle(1500);
	}

	private static String newPhone() {
		return "138" + (10000000 + new Random().nextInt(90000000));
	}

	@Test
	public void bindsAPhoneAndCompletesTheProfile() throws Exception {
		AppDriver app = accountPanel().tap("Phone").settle(1500).tap("Bind now").settle(1000);
		assertTrue(app.current() instanceof InputPhoneNumberActivity);
		String phone = newPhone();
		app.type("input_phone", phone).tap("btn_next").settle(1500);
		assertTrue(app.current() instanceof CheckPhoneNumberActivity);
		app.type("input_code", Accounts.codeSentTo(phone)).tap("btn_next").settle(2000);

		assertTrue(app.current() instanceof EditAccountActivity);
		app.type("name", "Alice W").tap("complete").settle(2000);
		assertTrue(app.current() instanceof MetaDetailActivity);
		assertTrue(app.texts().contains(phone));
		assertTrue(app.texts().contains("Alice W"));
		app.shot("J40-bound");
	}

	@Test
	public void theFormsKeepTheUserUntilTheInputIsRight() throws Exception {
		AppDriver app = accountPanel().tap("Phone").settle(1500).tap("I have an invite code").settle(1000);
		assertTrue(app.current() instanceof InputInviteNumberActivity);
		app.type("input_phone", "999999").tap("btn_next").settle(1500);
		assertEquals("The invite code is not valid", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof InputInviteNumberActivity);
		app.back().tap("Phone").settle(1500).tap("Bind now").settle(1000);

		app.type("input_phone", "1380000");
		assertFalse(app.find("btn_next").isEnabled());
		app.type("input_phone", "00000000000").tap("btn_next").settle(1500);
		assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof InputPhoneNumberActivity);

		String phone = newPhone();
		app.type("input_phone", phone).tap("btn_next").settle(1500);
		String wrong = "0000".equals(Accounts.codeSentTo(phone)) ? "1111" : "0000";
		app.type("input_code", wrong).tap("btn_next").settle(1500);
		assertTrue(app.current() instanceof CheckPhoneNumberActivity);
		assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast());
	}
}
