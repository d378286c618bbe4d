package com.elvedor.android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.account.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class i91PayCenterActivityTest {

	/**
	 * From the start: a user the app logs in at start opens the personal centre over the shelf
	 * and taps Recharge: the pay centre shows the channels the pay server configures (those the
	 * device can't use left out), a channel's amounts, and its order's unpaid result.
	 */
	@Test
	public void rechargeFromThePersonalCentreEndsUnpaid() throws Exception {
		AccountScreens.driver();
		AccountScreens.remember(AccountScreens.newUser("secret1"), "secret1");
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("Shelf").tap("bookshelf_person_btn").settle(1000);
		app.tap("btn_recharge").settle(2000);
		app.shot("j49-paycentre");
		List<String> texts = app.texts();
		assertTrue(texts.toString(), app.current() instanceof i91PayCenterActivity);
		assertTrue(texts.contains("支付宝") && texts.contains("PayPal") && texts.contains("银联"));
		// no balance or pay password, no Unicom SIM, no WeChat or Play Store; 财付通 is never listed
		assertFalse(texts.contains("91豆") || texts.contains("联通快捷支付") || texts.contains("微信支付")
				|| texts.contains("GooglePlay") || texts.contains("财付通"));

		app.tap("支付宝");
		assertTrue(app.texts().contains("Top up 20"));
		app.tap("Pay").settle(1500);
		app.shot("j49-result");
		assertTrue(app.current() instanceof PayResultActivity);
		assertTrue(app.texts().contains("The payment was not completed"));
	}
}
