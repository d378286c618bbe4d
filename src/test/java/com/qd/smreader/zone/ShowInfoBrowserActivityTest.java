package com.qd.smreader.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;

import com.qd.smreader.AppConstants;
import com.qd.smreader.AppDriver;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.home.ShuChengTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain address of a store page opens in the in-app browser on the stub's web store page, and a
 * book link of that page runs in the app (Robolectric's WebView loads no page, so the test takes the
 * link from the page the browser was sent to).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowInfoBrowserActivityTest {

	@Test
	public void webStoreOpensInTheBrowserAndItsLinksRunInTheApp() throws Exception {
		AppDriver app = new AppDriver();
		// the store's sign-in tip was seen on an earlier run (while it shows, the tab bar is off)
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		ShuChengTest.pastFirstRun(app.launch());
		app.tap("The web store").settle(2000);
		app.shot("browser");

		ShowInfoBrowserActivity browser = (ShowInfoBrowserActivity) ((ShuCheng) app.current()).getCurrentActivity();
		String address = shadowOf(browser.webView).getLastLoadedUrl();
		assertTrue(address, address.startsWith(AppConstants.BASE_URL + "shop/home.html"));
		String page = new String(DownloadManager.getInstance().fetchBytes(address), StandardCharsets.UTF_8);
		Matcher link = Pattern.compile("href=\"(ndaction:readbyte\\([^\"]*bookid=1002[^\"]*)\"").matcher(page);
		assertTrue(page, link.find());

		WebView view = browser.webView;
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1).replace("&amp;", "&")));
		app.settle(2000);
		app.shot("browser-link");
		assertTrue(app.texts().toString(), app.texts().contains("Tales from the Brothers Grimm"));
	}

	/** A link of the browser's page to another page, then back (the key, or the page's ndaction:back()), shows the first page again; back on it leaves the browser. */
	@Test
	public void backShowsThePageBeforeThenLeaves() throws Exception {
		AppDriver app = new AppDriver();
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		ShuCheng shell = (ShuCheng) ShuChengTest.pastFirstRun(app.launch()).current();
		app.tap("The web store").settle(2000);
		String home = app.web().getUrl();
		app.link("novel").back();
		assertEquals(home, app.web().getUrl());
		WebView web = app.link("novel").web();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ndaction:back()");
		assertEquals(home, app.settle(300).web().getUrl());
		app.back();
		assertTrue(String.valueOf(shell.getCurrentActivity()), shell.getCurrentActivity() instanceof BookStoreActivity);
	}

	/** The browser opened from a store page leaves on the back key, and its search button, shown on its title bar, opens the web store screen. */
	@Test
	public void browserFromTheStoreLeavesOnBackAndSearchesTheWebStore() throws Exception {
		AppDriver app = new AppDriver();
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		ShuCheng shell = (ShuCheng) ShuChengTest.pastFirstRun(app.launch()).current();
		app.tap("The web store").settle(2000).back();
		assertTrue(String.valueOf(shell.getCurrentActivity()), shell.getCurrentActivity() instanceof BookStoreActivity);

		app.tap("The web store").settle(2000);
		View search = app.find("shop_toolbar_search");
		int[] at = new int[2];
		search.getLocationOnScreen(at);
		assertEquals(0xFF2FB86A, BitmapFactory.decodeFile(app.shot("browser").getPath()).getPixel(at[0] + search.getWidth() / 2, at[1] + search.getHeight() / 2));
		app.tap("shop_toolbar_search").settle(2000);
		app.shot("web-store");
		assertTrue(String.valueOf(shell.getCurrentActivity()), shell.getCurrentActivity() instanceof BookShopActivity);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Novels", "Magazines")));
	}

	/** A link of the web store's page opens the browser on top; back shows the web store on that page, and back again the page before. */
	@Test
	public void backFromALinkShowsTheWebStoreAsItWasLeft() throws Exception {
		AppDriver app = new AppDriver();
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		ShuChengTest.pastFirstRun(app.launch());
		String home = app.tap("The web store").settle(2000).tap("shop_toolbar_search").settle(2000).web().getUrl();
		String novels = app.tap("Novels").settle(2000).web().getUrl();
		app.link("magazine").settle(2000).back().settle(2000);
		assertEquals(novels, app.web().getUrl());
		assertEquals(home, app.back().settle(2000).web().getUrl());
	}
}
