package com.elvedor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qd.smreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogManagerTest {

	/** A download cancelled once doesn't stop the next: with no address to fetch it fails and closes. */
	@Test
	public void downloadAfterACancelledOneRuns() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContextUtil.setContext(activity);
		LoadingDialogManager manager = new LoadingDialogManager(activity);
		manager.showDownloadDialog();
		manager.dialog.findViewById(R.color.meta_account_green).performClick();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		manager.showDownloadDialog();
		for (int wait = 0; manager.dialog.isShowing() && wait < 100; wait++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(manager.dialog.isShowing());
		assertEquals(activity.getString(R.string.i91pay_connect_to_server_failed), ShadowToast.getTextOfLatestToast());
	}
}
