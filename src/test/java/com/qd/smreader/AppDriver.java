package com.qd.smreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.policy.PhoneFallbackEventHandler;
import com.elvedor.android.app.MainActivity;
import com.elvedor.android.app.PayOrderInfoManager;
import com.elvedor.android.app.UserInfo;
import com.elvedor.android.app.i91PayCenterActivity;
import com.elvedor.android.app.i91PayLoginHelper;
import com.elvedor.android.channel.bank.BankManager;
import com.elvedor.android.net.http.NetworkSender;
import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.base.ConfigManager;
import com.elvedor.android.protocol.base.ProtocolConfig;
import com.elvedor.android.protocol.base.ProtocolDispatcher;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.util.CaptchaManager;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.GetAccountInfoService;
import com.elvedor.android.util.IconLoader;
import com.elvedor.android.util.LoadingDialogManager;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ViewStyler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.SystemBoxManager;
import com.qd.smreader.bookread.ndb.download.DownloadDataManager;
import com.qd.smreader.bookshelf.BookFileUtil;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfFileObserver;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemStatusManager;
import com.qd.smreader.chat.ChatRoomDatabase;
import com.qd.smreader.chat.UnreadCounter;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.ServiceController;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.common.executor.ExecutorManager;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideStateManager;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.FavoriteManager;
import com.qd.smreader.home.CommunityEntry;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.permission.PermissionStatus;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.stat.PageStatTracker;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.skin.FloatViewManager;
import com.qd.smreader.util.watcher.HomeWatcher;
import com.qd.smreader.zone.AdManager;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreader.zone.loder.ResultDialogHelper;
import com.qd.smreader.zone.loder.SaleDataLoader;
import com.qd.smreader.zone.loder.SaleDialogBuilder;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterDownloader;
import com.qd.smreader.zone.novelzone.QdEncrypt;
import com.qd.smreader.zone.sessionmanage.SessionState;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.storage.StoragePaths;
import com.qd.stub.Stubs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.WatchService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Android's part under Robolectric, for the start and the tests: starts the stub servers, opens activities
 * as the system would, follows the ones that the app starts, and acts on the screen as a user does.
 */
public class AppDriver {
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/** For each screen, the screen (its embedded id) and request code that started it, kept at its start as the system keeps them; null when opened from outside the app. */
	private final List<Object> starts = new ArrayList<>();
	private final List<Activity> opened = new ArrayList<>();
	private final Map<Activity, List<Runnable>> results = new HashMap<>();
	/** The activities that the app started outside itself, the last on top. */
	private final List<Intent> elsewhere = new ArrayList<>();
	private final Application app;
	private int shots;
	/** The connection the device had before its network went off. */
	private NetworkInfo network;
	/** What the display draws the windows on. */
	private Bitmap frame;
	private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
	private static final String PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
	private static final String PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
	/** The user's answer to the system's permission dialog. */
	public boolean allowPermissions = true;

	public AppDriver() throws Exception {
		Stubs.startAll();
		// a device with its storage card in place
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		// the battery's state, which the device holds as a sticky broadcast from its boot
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// and its accelerometer
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// and its SIM card, whose number the radio sends with each text (ShadowRadioSmsManager)
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setLine1Number("13800000000");
		// and its media provider, with the pictures of its storage card
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());
	}

	/**
	 * Each test gets a new application with empty data and an empty storage card, as a fresh install on a new
	 * device does; its process is new too (TestApplicationInit calls this before the app's own start), so the
	 * app's statics begin again: who is logged in, values held in memory, shown flags, the settings, databases
	 * and paths opened through the last test's application, and the filters of repeated taps and actions.
	 */
	static void newProcess() throws Exception {
		// the last process's work ends with it: what its threads would still hand to the main thread is dropped
		for (long end = System.currentTimeMillis() + 5000; (Stubs.answering() || working()) && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		Shadow.<ShadowPausedMessageQueue>extract(Looper.getMainLooper().getQueue()).reset();
		// the system binds the app's services: one is created on its first bind, and destroyed when its last client unbinds
		System.setProperty("robolectric.bindRealServices", "true");
		// no window of an earlier test's screens is left on the display
		for (View window : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
			WindowManagerGlobal.getInstance().removeView(window, true);
		}
		// work of the last process that goes on by itself: timers, the chat connection, image loads, a chapter download
		NdActionDispatcher.cancelTimer();
		AdManager.stopUpdate();
		SocketClient chat = ReflectionHelpers.getStaticField(SocketClient.class, "instance");
		if (chat != null) {
			chat.disconnect(true);
		}
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		LoaderHelper.clear();
		// the storage card of this test's device, and the shelf's watcher of its folder
		StoragePaths.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (ApplicationInit.appContext != null) {
			BookshelfFileObserver observer = BookshelfFileObserver.getInstance();
			List<? extends FileObserver> watchers = ReflectionHelpers.getField(observer, "folderWatchers");
			watchers = watchers == null ? new ArrayList<FileObserver>() : new ArrayList<>(watchers);
			observer.stopWatching();
			for (FileObserver watcher : watchers) {
				// the system's watches of a process end with it
				ReflectionHelpers.<WatchService>getField(Shadow.extract(watcher), "watchService").close();
			}
			ReflectionHelpers.setField(observer, "rootPath", StoragePaths.getRootPath());
		}
		// what was opened or read through the last application: databases, settings, the server's configuration
		closed(FavoriteDatabase.class, "helper");
		closed(BookMarkDao.class, "helper");
		closed(ChapterInfoDatabase.class, "helper");
		closed(ChatRoomDatabase.class, "helper");
		closed(DownloadDataManager.class, "helper");
		closed(BookFileUtil.class, "database");
		CacheStore.clear();
		emptied(SettingManager.class, "instance");
		emptied(BaseUrlProvider.class, "config");
		emptied(StyleFormManager.class, "zoneConfig");
		emptied(DownloadManager.class, "shared");
		// nobody is logged in
		SessionState.update(null, null);
		// the app's single instances and what they hold: screens, books, chapters, the state of their work
		for (Class<?> single : new Class<?>[] { SocketClient.class, LoginGate.class, CommunityEntry.class, ServiceController.class,
				ChapterDownloader.class, CatalogUrlBuilder.class, ResultDialogHelper.class, QdEncrypt.class }) {
			emptied(single, "instance");
		}
		emptied(SaleDialogBuilder.class, "currentChapter");
		emptied(LoaderHelper.class, "batchAutoPay", "lastFailed", "cacheCleared");
		emptied(AdManager.class, "updating", "adVersion");
		HomeWatcher.getInstance().detach();
		for (Object single : new Object[] { ActivityStack.getInstance(), HomeWatcher.getInstance(), UnreadCounter.getInstance(),
				FavoriteManager.getInstance(), BookshelfItemStatusManager.getInstance(), SystemBoxManager.getInstance(),
				ActionDispatcher.getInstance(), SaleDataLoader.getInstance(), AppConfig.getInstance(), NotificationConfig.getInstance(),
				PageStatTracker.getInstance(), FloatViewManager.getInstance(), ExecutorManager.getInstance() }) {
			renewed(single);
		}
		// the pay SDK's own: its user, screens and single instances (its session: TestApplicationInit)
		emptied(UserInfo.class, "instance");
		emptied(ContextUtil.class, "context");
		emptied(com.elvedor.android.app.BaseActivity.class, "waitCursor", "current");
		emptied(MainActivity.class, "MainActivity");
		emptied(i91PayCenterActivity.class, "instance");
		emptied(i91PayLoginHelper.class, "instance", "handler");
		emptied(i91pay.class, "payCallback", "context", "requestContent", "loginCallback");
		for (Class<?> single : new Class<?>[] { PayOrderInfoManager.class, LoadingDialogManager.class, CaptchaManager.class, ViewStyler.class,
				IconLoader.class, com.elvedor.android.util.AppConfig.class, NetworkSender.class, PayStarter.class, ConfigManager.class,
				ProtocolConfig.class, RequestSender.class, ProtocolManager.class, ProtocolDispatcher.class, BankManager.class }) {
			emptied(single, "instance");
		}
		emptied(GetAccountInfoService.class, "sInstance");
		emptied(ProtocolData.class, "protocolData");
		emptied(NetworkUtil.class, "checkedState");
		// the screens' shared marks: started screens, the app entered, receivers registered, shown guides and tips
		BaseActivity.sessionDepth = 0;
		ReflectionHelpers.setStaticField(BaseActivity.class, "mIsFromOtherApplication", BaseActivity.FROM_NONE);
		emptied(BaseActivity.class, "mIsRegistScreenChangeReiver", "phoneListeren");
		emptied(DisplayUtil.class, "popupMode");
		emptied(ShuCheng.class, "alreadyCreated", "instance", "titleView", "shellManager", "pendingFlag");
		emptied(GuideStateManager.class, "instance");
		emptied(PermissionStatus.class, "pending");
		for (Field field : GuideManager.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class && field.getName().endsWith("Shown")) {
				field.setAccessible(true);
				field.setInt(null, -1);
			}
		}
		// repeated taps and actions, filtered by the time of the last one
		emptied(BaseActivity.class, "lastClickTime", "lastBackTime");
		ReflectionHelpers.<Map<?, ?>>getStaticField(DisplayUtil.class, "lastClickTimes").clear();
		emptied(NdActionDispatcher.class, "currentAction");
	}

	/** A single instance kept in a final static field, made as new: its fields as its constructor leaves them. */
	private static void renewed(Object single) throws Exception {
		Constructor<?> constructor = single.getClass().getDeclaredConstructor();
		constructor.setAccessible(true);
		Object fresh = constructor.newInstance();
		for (Field field : single.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				field.set(single, field.get(fresh));
			}
		}
	}

	/** Static fields as a new process has them before it sets them: null, zero or false. */
	private static void emptied(Class<?> owner, String... fields) throws Exception {
		for (String name : fields) {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			Class<?> type = field.getType();
			Object empty = null;
			if (type == boolean.class) {
				empty = false;
			} else if (type == long.class) {
				empty = 0L;
			} else if (type == int.class) {
				empty = 0;
			}
			field.set(null, empty);
		}
	}

	/** A database helper of the last process, closed and gone: the next use opens this test's database. */
	private static void closed(Class<?> owner, String field) {
		SQLiteOpenHelper helper = ReflectionHelpers.getStaticField(owner, field);
		if (helper != null) {
			helper.close();
			ReflectionHelpers.setStaticField(owner, field, null);
		}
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
		open(intent, null);
		settle(500);
		return this;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, Object target) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity under = screens.isEmpty() ? null : top().pause().stop().get();
		System.out.println("== screen " + type.getName());
		screens.add(Robolectric.buildActivity(type, intent).setup());
		opened.add(current());
		starts.add(target);
		TypedArray style = current().obtainStyledAttributes(new int[] { android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent });
		if (under != null && !style.getBoolean(0, false) && !style.getBoolean(1, false)) {
			// covered by an opaque screen, the one under it no longer shows
			under.getWindow().getDecorView().setVisibility(View.INVISIBLE);
		}
		style.recycle();
	}

	private ActivityController<? extends Activity> top() {
		return screens.get(screens.size() - 1);
	}

	/** The last screen of that type that opened, closed since or not. */
	public <T extends Activity> T opened(Class<T> type) {
		for (int i = opened.size() - 1; i >= 0; i--) {
			if (type.isInstance(opened.get(i))) {
				return type.cast(opened.get(i));
			}
		}
		return null;
	}

	/** The activity on top. */
	public Activity current() {
		return top().get();
	}

	public AppDriver tap(String idOrText) throws Exception {
		View view = find(idOrText);
		// what a worker thread brings may come later on a busy machine
		for (long end = System.currentTimeMillis() + 5000; view == null && System.currentTimeMillis() < end; view = find(idOrText)) {
			settle(50);
		}
		if (view == null) {
			throw new IllegalStateException("nothing to tap: " + idOrText);
		}
		if (!view.isClickable() && view.getParent() instanceof AdapterView) {
			// an item of a list or grid: the list handles the tap
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else if (view.isEnabled()) {
			view.performClick();
		}
		settle(300);
		return this;
	}

	/** A finger on the middle of the view with that id name or text, where it shows (for views that act on the touch, not on a click alone). */
	public AppDriver touch(String idOrText) throws Exception {
		View view = find(idOrText);
		if (view == null) {
			throw new IllegalStateException("nothing to touch: " + idOrText);
		}
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		return swipe(x, y, x, y);
	}

	public AppDriver type(String id, String text) throws Exception {
		((EditText) find(id)).setText(text);
		settle(100);
		return this;
	}

	/** Presses the back key: the focused window gets it, as from the device. */
	public AppDriver back() throws Exception {
		return key("BACK");
	}

	/** Presses the key of that KEYCODE_ name (BACK, MENU, SEARCH, VOLUME_DOWN, ...): the focused window gets it, the topmost that can take focus, as from the device. */
	public AppDriver key(String name) throws Exception {
		int code = KeyEvent.class.getField("KEYCODE_" + name).getInt(null);
		View top = null;
		for (View root : windows()) {
			// a window that can't take focus (a popup such as the auto-scroll's speed bar) gets no keys
			top = (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? root : top;
		}
		// a key the window leaves goes to the system's fallback handler, as ViewRootImpl sends it (the search key's down is tracked there)
		PhoneFallbackEventHandler fallback = new PhoneFallbackEventHandler(top.getContext());
		fallback.setView(top);
		for (KeyEvent event : new KeyEvent[] { new KeyEvent(KeyEvent.ACTION_DOWN, code), new KeyEvent(KeyEvent.ACTION_UP, code) }) {
			if (!top.dispatchKeyEvent(event)) {
				fallback.dispatchKeyEvent(event);
			}
		}
		settle(300);
		return this;
	}

	/**
	 * An incoming call rings (ring) or ends: the telephony's call state changes, which its listeners hear, PHONE_STATE goes
	 * out with the state, and the call screen covers the top screen until the call ends.
	 */
	public AppDriver call(boolean ring) throws Exception {
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(ring ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, ring ? TelephonyManager.EXTRA_STATE_RINGING : TelephonyManager.EXTRA_STATE_IDLE));
		if (ring) {
			top().pause().stop();
		} else {
			top().restart().resume();
		}
		settle(300);
		return this;
	}

	/** The home key, then back to the app from the recent screens after ms: the top screen stops, the process is in the background, and both come back. */
	public AppDriver away(long ms) throws Exception {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
		top().pause().stop();
		// background work has the first seconds; then the device's clock moves on, and the alarms whose time came go off
		settle(Math.min(ms, 5000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(ms - 5000, 0)));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// (the wall clock here does not move with the device's)
			boolean wall = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
			if (alarm.getTriggerAtMs() <= (wall ? System.currentTimeMillis() + ms : SystemClock.elapsedRealtime())) {
				alarms.fireAlarm(alarm);
			}
		}
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		top().restart().resume();
		settle(300);
		return this;
	}

	/** A finger put down at x1,y1 (pixels), moved to x2,y2 within a tenth of a second and lifted: a tap when both are the same. */
	public AppDriver swipe(float x1, float y1, float x2, float y2) throws Exception {
		return hold(x1, y1, x2, y2, 0);
	}

	/** The same with the finger held down ms first, then moved step by step, while the main looper runs: a long press fires, then a drag. */
	public AppDriver hold(float x1, float y1, float x2, float y2, long ms) throws Exception {
		return hold(x1, y1, x2, y2, ms, 1);
	}

	/** That done times over, each a tenth of a second after the last (within the double-tap time: two taps at a point are a double tap). */
	public AppDriver hold(float x1, float y1, float x2, float y2, long ms, int times) throws Exception {
		List<View> roots = windows();
		int[] at = new int[2];
		long down = SystemClock.uptimeMillis();
		// as the window manager does: a window that is not touch-modal (a popup without focus) lets a finger outside it
		// through to the window below, telling it ACTION_OUTSIDE when it watches for that
		View top = null;
		for (int w = roots.size() - 1; top == null; w--) {
			top = roots.get(w);
			top.getLocationOnScreen(at);
			int flags = ((WindowManager.LayoutParams) top.getLayoutParams()).flags;
			if (w > 0 && (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) != 0
					&& (x1 < at[0] || y1 < at[1] || x1 >= at[0] + top.getWidth() || y1 >= at[1] + top.getHeight())) {
				if ((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
					top.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
				}
				top = null;
			}
		}
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float x = x1 + (x2 - x1) * i / 10 - at[0], y = y1 + (y2 - y1) * i / 10 - at[1];
			long time = ms > 0 ? SystemClock.uptimeMillis() : down + (x1 == x2 && y1 == y2 ? 0 : i * 10);
			MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
			top.dispatchTouchEvent(event);
			event.recycle();
			if (ms > 0 && i < 10) {
				settle(i == 0 ? ms : 50);
			}
		}
		if (times > 1) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return hold(x1, y1, x2, y2, ms, times - 1);
		}
		settle(300);
		return this;
	}

	/** The device's network off (as in flight mode) or on again, with the connection it had. */
	public AppDriver network(boolean on) throws Exception {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		if (!on && connectivity.getActiveNetworkInfo() != null) {
			network = connectivity.getActiveNetworkInfo();
		}
		shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
		settle(300);
		return this;
	}

	/** Shakes the device: the accelerometer reports rest, a jolt sideways and rest again. */
	public AppDriver shake() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		for (float x : new float[] { 0f, 12f, 0f }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					new float[] { x, 0f, SensorManager.GRAVITY_EARTH }).build());
		}
		settle(300);
		return this;
	}

	/** A finger on the link with that text in the page that the shown web view loaded: the page's client is asked first, as the browser asks it, else the web view goes there. */
	public AppDriver link(String text) throws Exception {
		WebView web = web();
		String page = shadowOf(web).getLastLoadedUrl();
		String html;
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("<a [^>]*href=\"([^\"]*)\"[^>]*>\\s*" + Pattern.quote(text) + "\\s*</a>").matcher(html);
		if (!link.find()) {
			throw new IllegalStateException("no link " + text + " in " + page);
		}
		String href = URI.create(page).resolve(link.group(1).replace("&amp;", "&")).toString();
		if (web.getWebViewClient() == null || !web.getWebViewClient().shouldOverrideUrlLoading(web, href)) {
			web.loadUrl(href);
		}
		settle(300);
		return this;
	}

	/** The web view shown: the one of the topmost window that has one, or null. */
	public WebView web() {
		WebView web = null;
		for (View root : windows()) {
			WebView shown = viewOf(root, WebView.class);
			web = shown != null && shown.isShown() ? shown : web;
		}
		return web;
	}

	/** The first view of that type in the tree under view (itself included), or null. */
	public static <T extends View> T viewOf(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = viewOf(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public AppDriver menu(String id) throws Exception {
		shadowOf(current()).clickMenuItem(idOf(id));
		settle(300);
		return this;
	}

	/** Leaves the app: every screen closes, the top one first, as when the user backs out of all of them. */
	public void quit() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			(i == screens.size() - 1 ? screens.get(i).pause().stop() : screens.get(i)).destroy();
		}
		screens.clear();
		starts.clear();
	}

	/** Runs the main looper for the given time, letting background threads work, and follows the screens. */
	public AppDriver settle(long ms) throws Exception {
		for (long done = 0; done <= ms; done += 50) {
			step();
		}
		// a stand-in server still answering, the app still saying "Please wait…" or working on a busy machine: the app takes the answer in after it
		if (Stubs.answering() || waiting() || working()) {
			for (long end = System.currentTimeMillis() + 5000; (Stubs.answering() || waiting() || working()) && System.currentTimeMillis() < end;) {
				step();
			}
			for (int i = 0; i < 10; i++) {
				step();
			}
		}
		return this;
	}

	private boolean waiting() {
		return texts().contains(app.getString(com.qd.smreader.R.string.waiting_message));
	}

	/** A thread of the app's own code (not a stand-in's) still running. */
	private static boolean working() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// one that waits on a socket (as the chat's reader does) or a lock is not working
			if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() != Thread.State.RUNNABLE
					|| thread.getValue().length == 0 || thread.getValue()[0].isNativeMethod()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				if ((name.startsWith("com.qd.") || name.startsWith("com.elvedor.")) && !name.startsWith("com.qd.stub.")) {
					return true;
				}
			}
		}
		return false;
	}

	private void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(10);
		follow();
		frame();
	}

	/** A frame of the display: each window that changed since it was last drawn is drawn again, as the device's renderer does. */
	private void frame() {
		for (View root : windows()) {
			if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
				if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
					frame = Bitmap.createBitmap(Math.max(root.getWidth(), 720), Math.max(root.getHeight(), 1280), Bitmap.Config.ARGB_8888);
				}
				root.draw(new Canvas(frame));
			}
		}
	}

	/**
	 * As Android's ActivityThread does: the result goes to the activity, or, through the group, to the child
	 * that asked for it (its embedded id, see ShadowChildInstrumentation).
	 */
	private static void dispatchResult(Activity activity, String who, int requestCode, int resultCode, Intent data) {
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult", ClassParameter.from(String.class, who),
				ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
	}

	private void follow() throws Exception {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
			if (PERMISSIONS.equals(next.getAction())) {
				answerPermissions(next);
			} else if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
				Object target = target(next);
				next.setClassName(app, info.activityInfo.name);
				open(next, target);
			} else {
				System.out.println("== started outside the app: " + next);
				elsewhere.add(next);
			}
		}
		if (screens.isEmpty()) {
			return;
		}
		// finished screens leave the stack; a result waits until the screen it goes to comes back
		Activity before = current();
		for (int i = screens.size() - 1; i > 0; i--) {
			ActivityController<? extends Activity> screen = screens.get(i);
			Activity done = screen.get(), under = screens.get(i - 1).get();
			if (done.isFinishing()) {
				Object target = starts.remove(i);
				screens.remove(i);
				(done == before ? screen.pause().stop() : screen).destroy();
				// a screen opened from outside the app returns no result
				if (target != null && ReflectionHelpers.<Integer>getField(target, "requestCode") >= 0) {
					int code = shadowOf(done).getResultCode();
					Intent data = shadowOf(done).getResultIntent();
					String who = ReflectionHelpers.getField(target, "target");
					int requestCode = ReflectionHelpers.getField(target, "requestCode");
					results.computeIfAbsent(under, k -> new ArrayList<>()).add(() -> dispatchResult(under, who, requestCode, code, data));
				}
			}
		}
		if (current() != before) {
			System.out.println("== back to " + current().getClass().getName());
			for (Runnable result : results.getOrDefault(current(), new ArrayList<>())) {
				result.run();
			}
			results.remove(current());
			top().restart().resume();
			current().getWindow().getDecorView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The gallery's answer with that picture of the card to the activity that the app started last outside itself (its pick): RESULT_OK
	 * with the picture's uri in the media provider. A crop of it that the app asks next is answered as the gallery's crop screen
	 * is confirmed as it opens: the square middle, at the size asked, returned as the picture.
	 */
	public AppDriver pick(String file) throws Exception {
		Path picture = Environment.getExternalStorageDirectory().toPath().resolve(file);
		answer(new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaProvider.pictures().indexOf(picture) + 1)));
		Intent crop = elsewhere.isEmpty() ? null : elsewhere.get(elsewhere.size() - 1);
		if (crop != null && "com.android.camera.action.CROP".equals(crop.getAction())) {
			Bitmap whole = BitmapFactory.decodeFile(picture.toString());
			int side = Math.min(whole.getWidth(), whole.getHeight());
			Bitmap square = Bitmap.createBitmap(whole, (whole.getWidth() - side) / 2, (whole.getHeight() - side) / 2, side, side);
			answer(new Intent().putExtra("data", Bitmap.createScaledBitmap(square, crop.getIntExtra("outputX", side), crop.getIntExtra("outputY", side), true)));
		}
		return this;
	}

	/** RESULT_OK with that data from the activity that the app started last outside itself, to the screen that asked, which it covered till then. */
	private void answer(Intent data) throws Exception {
		Object target = target(elsewhere.remove(elsewhere.size() - 1));
		top().pause().stop();
		dispatchResult(current(), ReflectionHelpers.getField(target, "target"), ReflectionHelpers.<Integer>getField(target, "requestCode"), Activity.RESULT_OK, data);
		top().restart().resume();
		settle(300);
	}

	/** The screen (its embedded id) and request code that an intent the app started was asked for by, as the instrumentation kept them. */
	private static Object target(Intent request) {
		return ReflectionHelpers.callInstanceMethod(Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
				"getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, request));
	}

	/** The system's permission dialog, answered as the user does: allowed, unless allowPermissions is false. */
	private void answerPermissions(Intent request) {
		String[] names = request.getStringArrayExtra(PERMISSIONS_NAMES);
		int[] results = new int[names.length];
		Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (allowPermissions) {
			shadowOf(app).grantPermissions(names);
		} else {
			shadowOf(app).denyPermissions(names);
		}
		System.out.println("== permissions " + (allowPermissions ? "allowed: " : "denied: ") + Arrays.toString(names));
		// the dialog pauses the screen that asked; the answer comes before it resumes
		top().pause();
		shadowOf(current()).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra(PERMISSIONS_NAMES, names).putExtra(PERMISSIONS_RESULTS, results));
		top().resume();
	}

	private int idOf(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** The view with that id name (or name of another resource it has as id), else the one showing that text or hint, in the topmost window that has it. */
	public View find(String key) {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = byId(roots.get(i), key);
			if (view == null) {
				view = byText(roots.get(i), key);
			}
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	/**
	 * The shown view whose id is the app's resource of that name (an id's, or another's as the pay SDK's colours), looking into
	 * the windows of child activities too (findViewById stops at them).
	 */
	private static View byId(View view, String name) {
		if (view.getId() >>> 24 == 0x7f && name.equals(view.getResources().getResourceEntryName(view.getId())) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byId(group.getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View byText(View view, String text) {
		if (view instanceof TextView && (TextUtils.equals(text, ((TextView) view).getText()) || TextUtils.equals(text, ((TextView) view).getHint())) && view.isShown()) {
			View target = view;
			while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
				target = (View) target.getParent();
			}
			return target.isClickable() || target.getParent() instanceof AdapterView ? target : view;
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
			// a dialog or popup shows with its activity, which an opaque screen above hides
			Context owner = root.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			while (owner instanceof Activity && ((Activity) owner).getParent() != null) {
				owner = ((Activity) owner).getParent();
			}
			if (root.isShown() && (!(owner instanceof Activity) || ((Activity) owner).getWindow().getDecorView().isShown())) {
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

	/** The texts of a view that is not on the screen (a toast's), where it and its children are visible. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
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
