package com.elvedor.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvedor.android.util.CaptchaManager;
import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Pay91LoginActivityTest {

	/**
	 * The SDK's wallet (its tab screen) starts with its login → Register → by e-mail: the new
	 * account is logged in at once, the Account tab shows it, and Settings → Feedback sends a note.
	 */
	@Test
	public void registerByMailLogsTheAccountIn() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// the SDK's loading screen shows for two seconds at least, then its login
		app.settle(2500);
		assertTrue(app.current() instanceof Pay91LoginActivity);
		app.tap("Register").tap("Register by e-mail");
		text(app, R.color.shakeshare_item_gray, "amy@example.org");
		text(app, R.color.comment_sign_complete, "secret99");
		((CheckBox) app.current().findViewById(R.color.bookstore_tapbar_sel_color)).setChecked(true);
		app.current().findViewById(R.color.common_red).performClick();
		app.settle(2000);
		assertTrue(app.current() instanceof MainActivity);
		assertEquals("amy@example.org", UserInfo.getInstance().mUserName);

		app.tap("Account").settle(1000);
		app.shot("j50-account");
		assertTrue(app.texts().toString(), app.texts().contains("amy@example.org"));

		app.tap("Settings").tap("Feedback");
		text(app, R.color.common_line_color, "Please add more poems.");
		app.current().findViewById(R.color.filebrowser_bg).performClick();
		app.settle(1500);
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Recover the password: the account and the captcha, a check code sent to the account, a new
	 * password; the new one then logs in.
	 */
	@Test
	public void recoveredPasswordLogsIn() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
		app.settle(2500).tap("Register").tap("Register by e-mail");
		text(app, R.color.shakeshare_item_gray, "bob@example.org");
		text(app, R.color.comment_sign_complete, "secret99");
		((CheckBox) app.current().findViewById(R.color.bookstore_tapbar_sel_color)).setChecked(true);
		app.current().findViewById(R.color.common_red).performClick();
		app.settle(2000);

		app.start(new Intent(RuntimeEnvironment.getApplication(), FindLoginPwdActivity.class));
		text(app, R.color.search_highlight_red, "bob@example.org");
		text(app, R.color.search_normal_black, CaptchaManager.getInstance().getCode());
		app.current().findViewById(R.color.menu_sel).performClick();
		app.settle(500);
		assertTrue(app.current() instanceof EmailCodeCheckActivity);
		app.current().findViewById(R.color.sort_background).performClick();
		app.settle(1000);
		app.current().findViewById(R.color.common_setting_gray).performClick();
		app.settle(500);
		text(app, R.color.meta_item_unsel, "newpass77");
		text(app, R.color.meta_item_text_unsel, "newpass77");
		app.current().findViewById(R.color.common_setting_gray).performClick();
		app.settle(1500);
		assertEquals("The new password is saved", ShadowToast.getTextOfLatestToast());

		app.start(new Intent(RuntimeEnvironment.getApplication(), Pay91LoginActivity.class));
		text(app, R.color.search_highlight_red, "bob@example.org");
		text(app, R.color.common_black_normal, "newpass77");
		app.current().findViewById(R.color.checkin_week_text).performClick();
		app.settle(1500);
		assertEquals("bob@example.org", UserInfo.getInstance().mUserName);
	}

	/** A wrong password logs nobody in: the login screen stays. */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
		app.settle(2500);
		app.type("Account (phone or e-mail)", "nobody@example.org").type("common_black_normal", "secret99").tap("checkin_week_text");
		app.settle(1500);
		assertTrue(app.current() instanceof Pay91LoginActivity);
		assertFalse(app.current().isFinishing());
		assertFalse("nobody@example.org".equals(UserInfo.getInstance().mUserName));
	}

	/** An order of the pay centre is billed to the user as not paid, and its detail says so. */
	@Test
	public void unpaidOrderIsBilledNotPaid() throws Exception {
		AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		AppDriver app = AccountScreens.tab();
		NdActionDispatcher.create(app.current()).pay();
		app.settle(1500).tap("支付宝").tap("Pay").settle(1500);
		app.start(new Intent(RuntimeEnvironment.getApplication(), BillActivity.class)).settle(1500);
		app.shot("j50-bills");
		assertTrue(app.texts().toString(), app.texts().contains("Recharge 20.0") && app.texts().contains("Not paid"));
		app.tap("Recharge 20.0");
		app.shot("j50-bill-detail");
		assertTrue(app.current() instanceof BillDetailActivity);
		assertTrue(app.texts().contains("20.00yuan") && app.texts().contains("Not paid"));
	}

	private static void text(AppDriver app, int id, String text) {
		((TextView) app.current().findViewById(id)).setText(text);
	}
}
