package com.qd.smreader.zone.ndaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qd.smreader.AboutActivity;
import com.qd.smreader.AppConstants;
import com.qd.smreader.AppDriver;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.favorite.FavoritesActivity;
import com.qd.smreader.share.ShareDialogActivity;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.account.InputPhoneNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;


/**
 * The ndaction: commands of a page in the in-app browser, run as the browser runs a tapped link
 * (its WebViewClient hands them to NdActionDispatcher): screens, a call, reading online and adding
 * a book to the shelf in one multiple command, and, once logged in, sharing, binding a phone and
 * recharging.
 */
@RunWith(RobolectricTestRunner.class)
public class NdActionDispatcherTest {
	private AppDriver app;

	@Test
	public void commandsOfABrowserPage() throws Exception {
		app = AccountScreens.driver();
		String base = AppConstants.BASE_URL;
		browse();

		assertOpens("ndaction:about()", AboutActivity.class);
		assertOpens("ndaction:bookmark()", FavoritesActivity.class);

		tapLink("ndaction:callphone(10086)");
		assertEquals("tel:10086", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		tapLink("ndaction:multiple(ndaction:addshelfbook(" + base + "book/1002.txt,Grimm.txt)##ndaction:readonline(1002,"
				+ base + "Service/Api.ashx?act=8002&bookid=1002)" + ")");
		app.settle(3000);
		assertTrue(ShadowToast.showedToast("The book is on your shelf"));
		assertTrue(app.current() instanceof TextViewerActivity);
		app.back();

		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		browse();
		assertOpens("ndaction:share(A book,Read it," + base + "book/1001.txt)", ShareDialogActivity.class);
		assertOpens("ndaction:bindphone()", InputPhoneNumberActivity.class);
		assertOpens("ndaction:paypandacoin(1)", com.elvedor.android.app.i91PayCenterActivity.class);
	}

	@Test
	public void aLinkTappedTwiceRunsOnceAndBackToClientLeaves() throws Exception {
		app = new AppDriver();
		browse();
		tapLink("ndaction:callphone(10010)");
		tapLink("ndaction:callphone(10010)");
		assertEquals("tel:10010", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		tapLink("about:blank?do=backtoclient");
		assertTrue(app.current().isFinishing());
	}

	/** A page's feedback command, whose answer no screen waits for, is sent and its answer taken quietly. */
	@Test
	public void feedbackOfAPageIsAnsweredQuietly() throws Exception {
		app = AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		browse();
		Activity browser = app.current();
		tapLink("ndaction:readuserdo(" + AppConstants.BASE_URL + "Service/Api.ashx?act=7001&acttype=10&conent=Nice,10)");
		app.settle(2000);
		assertEquals(browser, app.current());
	}

	/** A text message command that cannot be sent (it has no text) takes down its waiting dialog and its receiver. */
	@Test
	public void anUnsentTextMessageEndsItsWait() throws Exception {
		app = new AppDriver();
		browse();
		tapLink("ndaction:callsmssend(10086)");
		app.settle(500);
		assertFalse(((BaseActivity) app.current()).getWaiting().isShowing());
		assertFalse(Shadows.shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.qd.smreader.zone.ndaction.CallSmsSend")));
	}

	/** A text message command without a page to return to leaves the browser on its page once sent. */
	@Test
	public void aSentTextMessageWithoutReturnPageStays() throws Exception {
		app = new AppDriver();
		browse();
		WebView web = webView(app.current().getWindow().getDecorView());
		String page = web.getUrl();
		tapLink("ndaction:callsmssend(10086,hello)");
		app.settle(1500);
		assertEquals(page, web.getUrl());
	}

	private void browse() throws Exception {
		app.start(new Intent(RuntimeEnvironment.getApplication(), ShowInfoBrowserActivity.class)
				.putExtra("code_visit_url", AppConstants.BASE_URL + "shop/home.html"));
	}

	/** What the browser does when a link of its page is tapped. */
	private void tapLink(String url) {
		WebView web = webView(app.current().getWindow().getDecorView());
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	private void assertOpens(String url, Class<? extends Activity> screen) throws Exception {
		Activity browser = app.current();
		tapLink(url);
		app.settle(1500);
		assertEquals(screen, app.current().getClass());
		app.shot("j33-" + screen.getSimpleName());
		while (app.current() != browser) {
			app.back();
		}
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
