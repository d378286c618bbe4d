package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchNdTest {
	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver();
		app.start(new Intent(RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("host", "com.qd.smreader.zone.ShowInfoBrowserActivity"))));
		String base = com.qd.smreader.AppConstants.class.getName();
		for (String url : System.getProperty("urls", "").replace("$B", com.qd.smreader.AppConstants.BASE_URL).split(";;")) {
			System.out.println("== run " + url);
			boolean r = NdActionDispatcher.create(app.current()).handleUrlWithClickId(null, url, null, null, true, System.nanoTime());
			System.out.println("== handled " + r);
			app.settle(Long.getLong("wait", 3000));
			System.out.println("== " + app.shot("nd-" + url.replaceAll("\\W+", "_")).getName() + " " + app.current().getClass().getName());
			for (String t : app.texts()) System.out.println("   " + t);
		}
	}
}
