package com.qd.smreader.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qd.smreader.AppConstants;
import com.qd.smreader.AppDriver;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.account.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogActivityTest {

	/**
	 * J46: a page's share link opens the share dialog; WeChat is not installed, the link is copied
	 * with its channel, SMS and the system share get the text and the link.
	 */
	@Test
	public void pageShareReachesEachTargetWithTheTaggedLink() throws Exception {
		AppDriver app = AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		String url = AppConstants.BASE_URL + "book?id=1001&from=store";
		app.start(new Intent(RuntimeEnvironment.getApplication(), ShowInfoBrowserActivity.class)
				.putExtra("code_visit_url", AppConstants.BASE_URL + "shop/home.html"));
		// the page's link, as the browser hands it on when it is tapped
		WebView page = webView(app.current().getWindow().getDecorView());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ndaction:share(Fables of Aesop,Short fables. ," + url + ")");
		app.settle(1500);
		assertTrue(app.current() instanceof ShareDialogActivity);
		app.shot("j46-share-dialog");

		app.tap("WeChat");
		assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
		app.tap("Copy link");
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Short fables. " + url + "&source=copy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		app.tap("OK");
		// (the intents an app outside handles are looked at before the driver passes them on)
		app.find("SMS").performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals("Short fables. " + url + "&source=sms", sms.getStringExtra("sms_body"));
		app.settle(1100).find("More").performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Short fables. " + url, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
