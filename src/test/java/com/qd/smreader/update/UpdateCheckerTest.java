package com.qd.smreader.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AboutActivity;
import com.qd.smreader.AppDriver;
import com.qd.smreader.download.NewDownloadPanel;
import com.qd.smreader.home.ShuChengTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** "check for updates" in About asks the update server and shows the new version in the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	@Test
	public void aboutCheckShowsTheNewVersion() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		app.tap("about_check_update").settle(3000);
		app.shot("update-dialog");
		List<String> texts = app.texts();
		assertTrue(texts.toString(), texts.contains("Version 9.9.0: faster store pages and smoother page turns."));
		assertTrue(texts.toString(), texts.contains("Update now"));
		assertFalse("the wait ends with the answer", texts.contains("Please wait…"));
	}

	/** Once the new version is downloaded, "Update now" of the next check offers to install it instead of downloading it again. */
	@Test
	public void aDownloadedUpdateIsOfferedForInstall() throws Exception {
		AppDriver app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		app.tap("about_check_update").settle(3000);
		app.tap("update_now").settle(3000);
		assertTrue("the download is done", app.opened(NewDownloadPanel.class).isFinishing());
		app.tap("about_check_update").settle(3000);
		app.find("update_now").performClick();
		Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** The side menu's "Version update" after "Later" on the notice at start: the version put off is not offered, and the wait ends. */
	@Test
	public void versionUpdateAfterLaterEndsTheWait() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.tap("Shelf").settle(1000).tap("bookshelf_person_btn").settle(1000).tap("Version update").settle(2000);
		assertFalse(app.texts().contains("Update now"));
		assertFalse(app.texts().contains("Please wait…"));
	}
}
