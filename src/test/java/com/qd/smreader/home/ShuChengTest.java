package com.qd.smreader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.R;
import com.qd.smreader.UrlConstants;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.bookshelf.usergrade.UserChangePartyActivity;
import com.qd.smreader.common.executor.ExecutorManager;
import com.qd.smreader.common.guide.ShelfGuideActivity;
import com.qd.smreader.setting.SettingOtherEx;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.zone.BookStoreActivity;
import com.qd.smreader.zone.CommunityActivity;
import com.qd.smreader.zone.SearchHomeActivity;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.StyleActivity;

import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShuChengTest {

	/** What a user does on the first run to reach the main screen: the guide's Start button, back from the reading channel choice, the update notice, the last book read and the sign-in tip. */
	public static AppDriver pastFirstRun(AppDriver app) throws Exception {
		app.settle(500);
		if (app.current() instanceof ShelfGuideActivity) {
			app.swipe(360, 1148, 360, 1148);
		}
		if (app.current() instanceof UserChangePartyActivity) {
			app.back();
		}
		// the update notice and the sign-in tip come when their answers from the server do
		for (int quiet = 0, turns = 0; quiet < 4 && turns < 16; turns++) {
			app.settle(250);
			quiet++;
			if (app.find("Later") != null) {
				app.tap("Later");
				quiet = 0;
			}
			if (app.find("Last read") != null) {
				// the book read last time, left for later
				app.tap("Cancel");
				quiet = 0;
			}
			for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
				if (window.isShown() && window != app.current().getWindow().getDecorView()) {
					// the tip over the screen: the first touch gives it the focus, the second closes it
					app.swipe(360, 640, 360, 640).swipe(360, 640, 360, 640);
					quiet = 0;
				}
			}
		}
		return app;
	}

	/** Past the first run, with the store's sign-in tip seen on an earlier run (while it shows, the tab bar is off), taps that tab of the main screen. */
	public static AppDriver tab(String name) throws Exception {
		CacheStore.put("setting_wizards", "sign_guide", 1, int.class);
		AppDriver app = pastFirstRun(new AppDriver().launch());
		// the tab bar takes one tap in 1.2 s (wall clock), and the start selected the store tab
		Thread.sleep(1200);
		return app.tap(name);
	}

	/** The splash covers the shell, the first run passes the guide, then each tab shows its screen in the shell. */
	@Test
	public void startShowsTheTabHostAndEachTabItsScreen() throws Exception {
		AppDriver app = new AppDriver().launch();
		ShuCheng shell = ShuCheng.getInstance();
		assertTrue(shell.findViewById(R.id.loading).isShown() || app.current() instanceof ShelfGuideActivity);
		pastFirstRun(app).shot("j1-store");
		assertSame(shell, app.current());
		assertEquals(View.GONE, shell.findViewById(R.id.loading).getVisibility());
		assertTrue(shell.getCurrentActivity() instanceof BookStoreActivity);
		app.tap("Shelf");
		assertTrue(shell.getCurrentActivity() instanceof NewBookshelf);
		assertTrue(app.find("bookshelf_person_btn") != null);
		app.settle(1200).tap("Community");
		Activity community = shell.getCurrentActivity();
		assertTrue(community instanceof CommunityActivity || community instanceof ShowInfoBrowserActivity);
		app.shot("j1-community");
		app.settle(1200).tap("Search");
		assertTrue(shell.getCurrentActivity() instanceof SearchHomeActivity);
		app.shot("j1-search");
	}

	/**
	 * Left alone after the first run, the app stops asking the server: the unread count that the shelf shows is asked for
	 * once, not again after each answer (which kept the request threads busy, so the store's other pages never came).
	 */
	@Test
	public void appLeftAloneStopsAsking() throws Exception {
		AppDriver app = pastFirstRun(new AppDriver().launch()).settle(2000);
		long asked = ExecutorManager.getInstance().getSlowExecutor().getTaskCount();
		app.settle(2000);
		assertEquals(asked, ExecutorManager.getInstance().getSlowExecutor().getTaskCount());
	}

	/** A fling to the right closes a screen; back closes the side menu, then twice within two seconds leaves. */
	@Test
	public void flingClosesAScreenAndBackTwiceLeaves() throws Exception {
		AppDriver app = pastFirstRun(new AppDriver().launch());
		ShuCheng shell = ShuCheng.getInstance();
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(500).tap("Settings");
		assertTrue(app.current() instanceof SettingOtherEx);
		app.swipe(100, 640, 600, 660);
		assertSame(shell, app.current());
		app.back();
		assertFalse(shell.isMenuOpen());
		app.back();
		assertEquals(shell.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(shell.isFinishing());
		app.back();
		assertTrue(shell.isFinishing());
	}

	/** After a book was read and the user backed out of the app, the launcher icon offers that book once. */
	@Test
	public void launchAgainOffersTheBookReadLastOnce() throws Exception {
		File book = new File(StoragePaths.getRootPath(), "Tale.txt");
		NewBookshelfTest.write(book, "Once upon a time.");
		AppDriver app = pastFirstRun(new AppDriver().launch());
		app.tap("Shelf").settle(1000).tap("Tale").settle(2000).back().back().back();
		app.launch().settle(1500);
		assertEquals(1, Collections.frequency(app.texts(), "Last read"));
	}

	/** Opened first from the installer, then the launcher icon while the app runs: the running shell goes on, to the background and back. */
	@Test
	public void launcherIconWhileRunningKeepsTheShell() throws Exception {
		Intent open = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), ShuCheng.class.getName())
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppDriver app = pastFirstRun(new AppDriver().start(open));
		ShuCheng shell = ShuCheng.getInstance();
		app.start(new Intent(open).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		assertSame(shell, app.current());
		// the home key: the app goes to the background and comes back
		app.away(1000);
		assertSame(shell, app.current());
	}

	/** A smreader:// link with a book id opens that book's page once the app has started. */
	@Test
	public void linkOpensTheBookPage() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smreader://href=book&bookid=1002&restype=5"));
		link.setClassName(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		AppDriver app = new AppDriver().start(link);
		pastFirstRun(app).settle(500);
		assertTrue(app.current() instanceof StyleActivity);
		assertTrue(app.texts().contains("Tales from the Brothers Grimm"));
		app.shot("j3-link");
	}

	/** An intent_url given to the launcher opens that page in the shell, under the store tab. */
	@Test
	public void intentUrlOpensItsPageInTheShell() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), ShuCheng.class.getName())
				.putExtra("intent_url", "ndaction:readbyte(" + String.format(UrlConstants.BOOK_DETAIL_URL, "1003") + ")");
		AppDriver app = pastFirstRun(new AppDriver().start(intent));
		assertTrue(ShuCheng.getInstance().getCurrentActivity() instanceof StyleActivity);
		assertTrue(app.texts().contains("Poems Old and Loved"));
	}
}
