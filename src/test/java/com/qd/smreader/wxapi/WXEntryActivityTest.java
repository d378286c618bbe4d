package com.qd.smreader.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/**
	 * WeChat's answers, as it opens the callback screen with them: a cancelled share is told
	 * and the screen closes; a sign-in code is handed to the login (which the sign-in stand-in
	 * refuses) and the screen closes too.
	 */
	@Test
	public void shareAndSignInAnswersAreToldAndTheScreenCloses() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("wx_type", 2).putExtra("wx_err_code", -2));
		app.settle(500);
		assertEquals("WeChat sharing cancelled", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current().isFinishing());

		app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("wx_type", 1).putExtra("wx_code", "code-1"));
		for (int i = 0; i < 10 && !app.current().isFinishing(); i++) {
			app.settle(300);
		}
		assertTrue(app.current().isFinishing());
		for (int i = 0; i < 20 && !"Login failed".equals(ShadowToast.getTextOfLatestToast()); i++) {
			app.settle(200);
		}
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
	}
}
