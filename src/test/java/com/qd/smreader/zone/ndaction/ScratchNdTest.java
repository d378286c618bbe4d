package com.qd.smreader.zone.ndaction;

import android.content.Intent;

import com.qd.smreader.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchNdTest {
	static String b(String s) {
		return s.replace("$B", com.qd.smreader.AppConstants.BASE_URL);
	}

	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("host", "com.qd.smreader.zone.ShowInfoBrowserActivity")));
		for (String pair : b(System.getProperty("extras", "")).split(",,")) {
			int eq = pair.indexOf('=');
			if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
		}
		app.start(intent);
		app.settle(Long.getLong("wait", 3000));
		show(app, "host");
		for (String url : b(System.getProperty("urls", "")).split(";;")) {
			if (url.isEmpty()) continue;
			System.out.println("== run " + url);
			boolean r = NdActionDispatcher.create(app.current()).handleUrlWithClickId(null, url, null, null, true, System.nanoTime());
			System.out.println("== handled " + r);
			app.settle(Long.getLong("wait", 3000));
			show(app, "nd-" + url.replaceAll("\\W+", "_"));
		}
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.isEmpty()) continue;
			String arg = step.substring(step.indexOf(':') + 1);
			if (step.startsWith("tap:")) app.tap(arg);
			else if (step.equals("back")) app.back();
			else if (step.startsWith("wait:")) app.settle(Long.parseLong(arg));
			show(app, "st-" + step);
		}
		if (Boolean.getBoolean("dump")) for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			boolean ours = false;
			for (StackTraceElement el : e.getValue()) ours |= el.getClassName().startsWith("com.qd");
			if (!ours) continue;
			System.out.println("THREAD " + e.getKey().getName());
			for (StackTraceElement el : e.getValue()) System.out.println("    " + el);
		}
	}

	static void show(AppDriver app, String name) throws Exception {
		System.out.println("== " + app.shot(name).getName() + " " + app.current().getClass().getName());
		for (String t : app.texts()) System.out.println("   " + t);
	}
}
