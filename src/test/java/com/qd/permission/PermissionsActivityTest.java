package com.qd.permission;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.home.ShuChengTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

	private static AppDriver startDenying() throws Exception {
		AppDriver app = new AppDriver();
		app.allowPermissions = false;
		app.launch().settle(500).swipe(360, 1148, 360, 1148).back().settle(1000);
		return app;
	}

	/** Permissions denied at start bring the help screen; granted in the system settings, the start goes on. */
	@Test
	public void deniedPermissionsShowTheHelpAndSettingsLetTheStartGoOn() throws Exception {
		AppDriver app = startDenying();
		assertTrue(app.current() instanceof PermissionsActivity);
		assertTrue(app.texts().contains("The app needs these permissions to work. Grant them under Settings, Permissions."));
		app.shot("j6-help");
		app.tap("Settings");
		// the user switches the permission on in the system settings and comes back
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		app.away(500).settle(500);
		assertSame(ShuCheng.getInstance(), app.current());
		assertNotNull(ShuCheng.getInstance().getSlideMenuHelper());
	}

	/** Quit on the help screen leaves the app. */
	@Test
	public void quitOnTheHelpLeaves() throws Exception {
		AppDriver app = startDenying();
		app.tap("Quit");
		assertTrue(ShuCheng.getInstance().isFinishing());
	}
}
