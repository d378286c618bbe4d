package com.qd.smreader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Environment;
import android.widget.Toast;

import com.qd.stub.OperatorGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * The start: opens the launcher activity of the manifest (or, like "am start", the one named by
 * -Dactivity with -Dextras=key=value,...), then applies the steps of -Dsteps, separated by ';':
 * tap:&lt;id name or text&gt;, touch:&lt;id name or text&gt; (a finger on it), tap:&lt;x&gt;,&lt;y&gt;, dtap:&lt;x&gt;,&lt;y&gt; (a double tap) and swipe:&lt;x1&gt;,&lt;y1&gt;,&lt;x2&gt;,&lt;y2&gt; (pixels),
 * hold:&lt;x&gt;,&lt;y&gt; or hold:&lt;x1&gt;,&lt;y1&gt;,&lt;x2&gt;,&lt;y2&gt; (a long press, then a drag), type:&lt;id name or hint&gt;=&lt;text&gt; (=[sms]: the code of the last text message received), back, key:&lt;KEYCODE name&gt;,
 * menu:&lt;id name&gt;, wait:&lt;ms&gt;, away:&lt;ms&gt; (home key, back to the app after ms),
 * launch (the launcher icon again, as after leaving the app with back), shake (the accelerometer reports a shake), network:off|on,
 * shortcut:&lt;label&gt; (taps that pinned shortcut on the home screen), pick:&lt;file on the card&gt; (the gallery that the app opened answers with that picture, and its crop too).
 * call:ring|end (an incoming call rings, its screen covering the app, or ends), open:&lt;class&gt;[?key=value,...] (opens that activity in the running app, as "am start" does).
 * -Dcard=&lt;folder&gt; copies that folder's files onto the storage card before the launch, as a user copies books to a phone.
 * -Dinstalled=&lt;package&gt;,... installs those apps on the device before the launch, as a user installs one.
 * After each step it saves the screen under target/screens/ and prints the texts shown, the address of the web page shown, and the toasts, notifications and text messages (sent to a number by the servers) since the last step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppDriver app = new AppDriver();
		String card = System.getProperty("card", "");
		if (!card.isEmpty()) {
			Path from = Paths.get(card).toAbsolutePath(), to = Environment.getExternalStorageDirectory().toPath();
			try (Stream<Path> files = Files.walk(from)) {
				for (Path file : (Iterable<Path>) files::iterator) {
					Path copy = to.resolve(from.relativize(file).toString());
					if (Files.isDirectory(file)) {
						Files.createDirectories(copy);
					} else {
						Files.copy(file, copy);
					}
				}
			}
		}
		for (String installed : System.getProperty("installed", "").split(",")) {
			if (!installed.isEmpty()) {
				PackageInfo info = new PackageInfo();
				info.packageName = installed;
				Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
			}
		}
		String activity = System.getProperty("activity", "");
		if (activity.isEmpty()) {
			app.launch();
		} else {
			app.start(intent(activity, System.getProperty("extras", "")));
		}
		show(app, "start");
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			String arg = step.substring(step.indexOf(':') + 1);
			if (step.isEmpty()) {
				continue;
			} else if (step.matches("(tap|dtap|swipe|hold):[0-9.]+(,[0-9.]+)+")) {
				String[] at = (arg + "," + arg).split(",");
				app.hold(Float.parseFloat(at[0]), Float.parseFloat(at[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3]), step.startsWith("hold:") ? 1000 : 0, step.startsWith("dtap:") ? 2 : 1);
			} else if (step.startsWith("tap:")) {
				app.tap(arg);
			} else if (step.startsWith("touch:")) {
				app.touch(arg);
			} else if (step.startsWith("link:")) {
				app.link(arg);
			} else if (step.startsWith("pick:")) {
				app.pick(arg);
			} else if (step.startsWith("type:")) {
				String text = arg.substring(arg.indexOf('=') + 1);
				app.type(arg.substring(0, arg.indexOf('=')), text.equals("[sms]") ? code : text);
			} else if (step.equals("back")) {
				app.back();
			} else if (step.startsWith("key:")) {
				app.key(arg);
			} else if (step.equals("shake")) {
				app.shake();
			} else if (step.startsWith("network:")) {
				app.network(arg.equals("on"));
			} else if (step.startsWith("menu:")) {
				app.menu(arg);
			} else if (step.startsWith("away:")) {
				app.away(Long.parseLong(arg));
			} else if (step.equals("launch")) {
				app.launch();
			} else if (step.startsWith("call:")) {
				app.call(arg.equals("ring"));
			} else if (step.startsWith("open:")) {
				String[] open = arg.split("\\?", 2);
				app.start(intent(open[0], open.length > 1 ? open[1] : ""));
			} else if (step.startsWith("shortcut:")) {
				for (ShortcutInfo pinned : RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
					if (arg.equals(pinned.getShortLabel().toString())) {
						app.start(pinned.getIntent());
					}
				}
			} else if (step.startsWith("wait:")) {
				// the wait takes that long by the clock too, which the app's filters of repeated taps count
				long end = System.currentTimeMillis() + Long.parseLong(arg);
				app.settle(Long.parseLong(arg));
				Thread.sleep(Math.max(end - System.currentTimeMillis(), 0));
				app.settle(0);
			} else {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			show(app, step);
		}
	}

	/** The intent of "am start" for that activity with those extras (key=value,...). */
	private static Intent intent(String activity, String extras) {
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), activity);
		for (String pair : extras.split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return intent;
	}

	private static int toasts, texts;
	/** The code (the digits) of the last text message received, which the user reads off it. */
	private static String code;
	private static final Set<Notification> notifications = new HashSet<>();

	private static void show(AppDriver app, String step) throws Exception {
		System.out.println("== " + app.shot(step).getName() + " (" + app.current().getClass().getSimpleName() + "):");
		for (String text : app.texts()) {
			System.out.println("   " + text);
		}
		if (app.web() != null) {
			System.out.println("   [page] " + app.web().getUrl());
		}
		List<Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (Toast toast : shown.subList(toasts, shown.size())) {
			String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
			System.out.println("   [toast] " + (text != null || toast.getView() == null ? text : String.join(" ", AppDriver.texts(toast.getView()))));
		}
		toasts = shown.size();
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		for (Notification posted : Shadows.shadowOf(manager).getAllNotifications()) {
			if (notifications.add(posted)) {
				System.out.println("   [notification] " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		List<String[]> sent = OperatorGateway.sent();
		for (String[] text : sent.subList(texts, sent.size())) {
			System.out.println("   [sms] " + text[0] + ": " + text[1]);
			code = text[1].replaceAll("[^0-9]", "");
		}
		texts = sent.size();
	}
}
