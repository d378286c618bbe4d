package com.qd.smreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.qd.stub.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Android's part under Robolectric. It starts the stub servers, lets Robolectric create the
 * Application of the manifest, opens the launcher activity of the manifest (or, like "am start", the one
 * named by -Dactivity with -Dextras=key=value,...), then applies the steps of -Dsteps, separated by ';':
 * tap:&lt;id name or text&gt;, type:&lt;id name&gt;=&lt;text&gt;, back, menu:&lt;id name&gt;, wait:&lt;ms&gt;.
 * Activities that the app starts become the screen. After each step the screen is saved under
 * target/screens/ and the texts shown are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowLocalActivityManager.class)
public class AppStart {
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private final List<Intent> starts = new ArrayList<>();
	private Application app;
	private int shots;

	@Test
	public void start() throws Exception {
		Stubs.startAll();
		app = RuntimeEnvironment.getApplication();
		open(firstIntent());
		settle(500);
		shot("start");
		for (String step : System.getProperty("steps", "").split(";")) {
			if (!step.trim().isEmpty()) {
				apply(step.trim());
				shot(step.trim());
			}
		}
	}

	private Intent firstIntent() {
		String name = System.getProperty("activity", "");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (name.isEmpty()) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
			name = found.get(0).activityInfo.name;
		}
		intent.setClassName(app, name);
		for (String pair : System.getProperty("extras", "").split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return intent;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if (!screens.isEmpty()) {
			top().pause().stop();
		}
		System.out.println("== screen " + type.getName());
		screens.add(Robolectric.buildActivity(type, intent).setup());
		starts.add(intent);
	}

	private ActivityController<? extends Activity> top() {
		return screens.get(screens.size() - 1);
	}

	private void apply(String step) throws Exception {
		System.out.println("== step " + step);
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		if (step.startsWith("tap:")) {
			View view = find(arg);
			if (view == null) {
				throw new IllegalStateException("nothing to tap: " + arg);
			}
			view.performClick();
		} else if (step.startsWith("type:")) {
			int eq = arg.indexOf('=');
			((EditText) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
		} else if (step.equals("back")) {
			top().get().onBackPressed();
		} else if (step.startsWith("menu:")) {
			shadowOf(top().get()).clickMenuItem(idOf(arg));
		} else if (step.startsWith("wait:")) {
			settle(Long.parseLong(arg));
			return;
		} else {
			throw new IllegalArgumentException("unknown step: " + step);
		}
		settle(300);
	}

	/** Runs the main looper for the given time, letting background threads work, and follows the screens. */
	private void settle(long ms) throws Exception {
		for (long done = 0; done <= ms; done += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
			follow();
		}
	}

	private void follow() throws Exception {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
			if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
				next.setClassName(app, info.activityInfo.name);
				open(next);
			} else {
				System.out.println("== started outside the app: " + next);
			}
		}
		while (screens.size() > 1 && top().get().isFinishing()) {
			Activity done = top().get();
			Intent request = starts.remove(starts.size() - 1);
			top().pause().stop().destroy();
			screens.remove(screens.size() - 1);
			System.out.println("== back to " + top().get().getClass().getName());
			shadowOf(top().get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			top().restart().resume();
		}
	}

	private int idOf(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** The view with that id name, else the one showing that text, in the topmost window that has it. */
	private View find(String key) {
		List<View> roots = windows();
		int id = idOf(key);
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = id != 0 ? roots.get(i).findViewById(id) : null;
			if (view == null) {
				view = byText(roots.get(i), key);
			}
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	private static View byText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			View target = view;
			while (!target.isClickable() && target.getParent() instanceof View) {
				target = (View) target.getParent();
			}
			return target.isClickable() ? target : view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<View> windows() {
		List<View> roots = new ArrayList<>();
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root.isShown()) {
				roots.add(root);
			}
		}
		return roots;
	}

	/** Saves all windows, bottom to top, as one PNG and prints the texts they show. */
	private void shot(String step) throws Exception {
		List<View> roots = windows();
		View base = top().get().getWindow().getDecorView();
		int width = Math.max(base.getWidth(), 1);
		int height = Math.max(base.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		System.out.println("== shown after '" + step + "' (" + top().get().getClass().getSimpleName() + "):");
		for (View root : roots) {
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
			printTexts(root);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		String name = String.format("%02d-%s.png", shots++, step.replaceAll("[^A-Za-z0-9_-]+", "_"));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("   " + text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
