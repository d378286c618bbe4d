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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's part under Robolectric, for the start and the tests: starts the stub servers, opens activities
 * as the system would, follows the ones that the app starts, and acts on the screen as a user does.
 */
public class AppDriver {
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private final List<Intent> starts = new ArrayList<>();
	private final Application app;
	private int shots;

	public AppDriver() throws Exception {
		Stubs.startAll();
		app = RuntimeEnvironment.getApplication();
	}

	/** The launcher activity of the manifest, as the home screen starts it. */
	public AppDriver launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
		intent.setClassName(app, found.get(0).activityInfo.name);
		return start(intent);
	}

	/** Opens an activity from outside the app, like "am start", and lets it settle. */
	public AppDriver start(Intent intent) throws Exception {
		open(intent);
		settle(500);
		return this;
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

	/** The activity on top. */
	public Activity current() {
		return top().get();
	}

	public AppDriver tap(String idOrText) throws Exception {
		View view = find(idOrText);
		if (view == null) {
			throw new IllegalStateException("nothing to tap: " + idOrText);
		}
		view.performClick();
		settle(300);
		return this;
	}

	public AppDriver type(String id, String text) throws Exception {
		((EditText) find(id)).setText(text);
		settle(100);
		return this;
	}

	public AppDriver back() throws Exception {
		current().onBackPressed();
		settle(300);
		return this;
	}

	public AppDriver menu(String id) throws Exception {
		shadowOf(current()).clickMenuItem(idOf(id));
		settle(300);
		return this;
	}

	/** Runs the main looper for the given time, letting background threads work, and follows the screens. */
	public AppDriver settle(long ms) throws Exception {
		for (long done = 0; done <= ms; done += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
			follow();
		}
		return this;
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
		while (screens.size() > 1 && current().isFinishing()) {
			Activity done = current();
			Intent request = starts.remove(starts.size() - 1);
			top().pause().stop().destroy();
			screens.remove(screens.size() - 1);
			System.out.println("== back to " + current().getClass().getName());
			shadowOf(current()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			top().restart().resume();
		}
	}

	private int idOf(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** The view with that id name, else the one showing that text, in the topmost window that has it. */
	public View find(String key) {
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

	/** The texts shown in all windows, top to bottom of the tree. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (View root : windows()) {
			collect(root, texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Saves all windows, bottom to top, as one PNG under target/screens/ and returns the file. */
	public File shot(String name) throws Exception {
		View base = current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		for (View root : windows()) {
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", shots++, name.replaceAll("[^A-Za-z0-9_-]+", "_")));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
