package com.qd.smreader.zone;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.ApplicationInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyleActivityTest {

	static String name(android.view.View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; } }
	static void dump(android.view.View v, String in) { System.out.println(in + v.getClass().getName() + " " + name(v) + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()); if (v instanceof android.view.ViewGroup && in.length() < 24) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), in + "  "); } }
	@Test
	public void bookPageShowsAndTapReads() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class);
		intent.putExtra("code_visit_url", ApplicationInit.dataDir + "Service/Api.ashx?act=8001&bookid=1001");
		AppDriver app = new AppDriver().start(intent);
		app.settle(3000);
		app.shot("style-0");
		System.out.println("TEXTS0 " + app.texts());
		app.tap("Read now").settle(4000);
		System.out.println("AFTER " + app.current() + " " + app.texts());
		app.shot("style-read");
	}
}
