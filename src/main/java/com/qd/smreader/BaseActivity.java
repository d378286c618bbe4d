/*
 * Base activity that the app's screens extend, coordinating lifecycle-wide state. onCreate
 * restores or captures the saved system display settings, registers the shared screen on/off
 * receiver and closes any duplicate reader or chat activity. onResume and onPause pair up: the
 * phone-state listener, the low-battery service binding, the keyboard layout listener and the skin
 * sensor are started in one and undone in the other. Static fields (sessionDepth,
 * mIsFromOtherApplication, the click and back timestamps, the phone listener, the receiver flag)
 * are shared by every instance. savePreferences and resetPreferences switch
 * mIsFromOtherApplication between FROM_APP and FROM_OTHER as the user enters and leaves the app.
 * Helpers cover waiting dialogs, bookmarks, screen orientation and fling-to-exit.
 */
package com.qd.smreader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qd.netprotocol.SystemBoxManager;
import com.qd.smreader.bookread.BookReadState;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.bookshelf.synchro.TimeFormatter;
import com.qd.smreader.chat.ChatPrivateHelper;
import com.qd.smreader.chat.socket.SocketBroadcastManager;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.favorite.BookMarkAddDiaActivity;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.model.BookMarkEntity;
import com.qd.smreader.home.HomeDataRefresher;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.home.SignNotificationHelper;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.setting.ModeSet;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.power.SavePower;
import com.qd.smreader.setting.settingservice.IModeClient;
import com.qd.smreader.setting.settingservice.IModeService;
import com.qd.smreader.setting.settingservice.ModeSetService;
import com.qd.smreader.stat.PageStatTracker;
import com.qd.smreader.util.BackPressListener;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.FlingExitDetector;
import com.qd.smreader.util.WaitingDialog;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.util.viewconfig.SkinChangeListener;
import com.qd.smreader.util.viewconfig.SkinDrawables;
import com.qd.smreader.util.viewconfig.SensorHelper;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.AdManager;
import com.qd.smreader.zone.BookStoreActivity;
import com.qd.smreader.zone.BookUpdateManager;
import com.qd.smreader.zone.ZoneCacheManager;
import com.qd.smreaderlib.parser.ndb.ValueCallback;
import com.qd.smreaderlib.util.ActivityCleaner;
import com.qd.smreaderlib.util.Logger;
import com.welreza.lockview.UnlockGesturePasswordActivity;

import java.util.ArrayList;

import android.support.v4.content.LocalBroadcastManager;

public class BaseActivity extends Activity implements SkinChangeListener {
	/**
	 * Results returned by the addBookmark overloads: NONE when the bookmark already exists,
	 * SUCCESS when the DAO add succeeds, FAIL when it fails or throws.
	 */
	public final static int ADD_BOOKMARK_FAIL = -1;
	public final static int ADD_BOOKMARK_NONE = 0;
	public final static int ADD_BOOKMARK_SUCCESS = 1;

	/**
	 * Values of mIsFromOtherApplication. FROM_NONE is the value before the first savePreferences,
	 * FROM_APP the value while the user is in the app, and FROM_OTHER the value after
	 * resetPreferences.
	 */
	public static final int FROM_APP = 0;
	public static final int FROM_NONE = -1;
	public static final int FROM_OTHER = 1;
	/**
	 * Static, so getSystemScreenLight and setSystemScreenLight on any instance read and write the
	 * same value, which starts at 30.
	 */
	private static int systemScreenLight = 30;

	public static final int DIALOG_DOWNLOAD_END = 44410;

	/**
	 * Shared by canClickBack across all activities, so a tap on one screen throttles back clicks
	 * on the next.
	 */
	private static long lastClickTime = 0;
	private static long lastBackTime = 0;
	protected IModeService modeSetService = null;
	public boolean isEnable = false;
	protected boolean isbind = false;
	protected int batteryRemain = 0;
	protected String mSkinName;
	protected boolean isNeedSkinSwitch = true;

	protected boolean isCreated = false;

	/**
	 * Default debounce window in milliseconds used by canClickBack().
	 */
	private final long click_interval_time = 300;

	private boolean isFilingExitEnable = true;
	/**
	 * Static guard so only one activity at a time registers screenChangeReceiver. The owning
	 * instance is tracked by mOwnsScreenChangeReceiver.
	 */
	private static boolean mIsRegistScreenChangeReiver = false;
	/**
	 * One listener shared by all activities, created lazily by whichever method needs it first
	 * (onResume, resumeOrgSet, resetPreferences).
	 */
	protected static CallStateListener phoneListeren = null;
	protected boolean isPhoneCallIn;
	static int mIsFromOtherApplication = FROM_NONE;
	/**
	 * Incremented in every onStart and decremented in onStop while positive. Socket push is
	 * enabled while it is above zero.
	 */
	public static int sessionDepth = 0; // 处于started状态的activity数量
	public SettingManager settingContent;
	private ActivityResultHandler mActivityResult;

	/**
	 * Subclasses override this to opt into type-specific behaviour. onCreate closes duplicate
	 * reader or chat screens by this value, onPause skips hideWaiting for bookshelf, and
	 * view_image reloads the settings.
	 */
	public ActivityType getActivityType() {
		return ActivityType.other;
	}

	protected int mainCreateCount = 0;
	public boolean keepProperties = false;
	protected boolean isInteruptOperation = false;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		// Reset before anything else so a new screen never inherits a call flag. resetPreferences
		// sets it again if the phone is ringing.
		isPhoneCallIn = false;
		super.onCreate(savedInstanceState);
		if(DisplayUtil.isImmersiveEnabled()){
			Window window = this.getWindow();
			int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.addFlags(flag);
		}
		// 还原系统字体缩放设定
		requestDefaultScaledDensity();

		// Built here rather than at field initialisation because callBack holds this activity.
		// dispatchTouchEvent depends on it being non-null.
		flingExitDetector = new FlingExitDetector(this, callBack);

		isCreated = true;

		// Image viewer screens reload settings from storage instead of reusing the cached
		// singleton.
		if (getActivityType() == ActivityType.view_image) {
			SettingManager.reload();
		}
		settingContent = SettingManager.getInstance();

		// After process recreation the system display settings come from the bundle written in
		// onSaveInstanceState. On a fresh start they are captured from the device.
		if (savedInstanceState != null) {
			ModeSet systemSettingsFromBundle = savedInstanceState
					.getParcelable("systemSet");
			SavePower.restoreSystemSet(systemSettingsFromBundle);
		} else {
			SavePower.getSystemSet();
		}
		registScreenChangeReceiver();

		// Reading screens of any of these five types close the other reading activity the stack
		// finds with TextViewActivityFilter, so backing out does not land on a stale reader.
		if (ActivityType.text_view.equals(getActivityType())
				|| ActivityType.magazine.equals(getActivityType())
				|| ActivityType.magazine_online.equals(getActivityType())
				|| ActivityType.comic.equals(getActivityType())
				|| ActivityType.cartoon_online.equals(getActivityType())) {
			// The filter could match this very activity, so the identity check below keeps it from
			// finishing itself.
			BaseActivity textViewActivity = ActivityStack
					.getInstance().find(new TextViewActivityFilter(this));
			if (textViewActivity != null && textViewActivity != this) {
				textViewActivity.finish();
			}
		}
		// Same single-instance rule for chat screens.
		if (ActivityType.chat.equals(getActivityType())) {
			BaseActivity chatActivity = ActivityStack
					.getInstance().find(new ChatActivityFilter(this));
			if (chatActivity != null && chatActivity != this) {
				chatActivity.finish();
			}
		}

		enterAnimation();

		PageStatTracker.getInstance().start();
	}

	//////////////////////////////////////沉浸式/////////////////////////////////////////////////////////////////////////

	/**
	 * 设置活动中页面状态栏占位view背景，必须放在在setContentView之后
	 */
	protected void setViewTopColorChange(){
		// 支持沉浸式时，调整状态栏占位view的高度并显示
		if(DisplayUtil.isImmersiveEnabled()){
			// Assumes the layout contains a view with id stateBarCover. Without one, findViewById
			// returns null and the next lines throw.
			View topColor = findViewById(R.id.stateBarCover);
			int statusBarHeight = DisplayUtil.getStatusBarHeight(this.getBaseContext());
			ViewGroup.LayoutParams params = topColor.getLayoutParams();
			params.height = statusBarHeight;
			topColor.setLayoutParams(params);
			topColor.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置活动中页面沉浸式，必须放在在setContentView之后
	 */
	protected void setImmerseLayout(View v) {
		if (DisplayUtil.isImmersiveEnabled()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 为状态栏预留出空间
			v.setPadding(0, DisplayUtil.getStatusBarHeight(this.getBaseContext()), 0, 0);
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////

	protected final void requestScreenOn(boolean screenOn) {
		if (screenOn) {
			Window window = getWindow();
			if (window != null) {
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} else {
			Window window = getWindow();
			if (window != null) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	protected final void requestDefaultScaledDensity() {
		Resources res = getResources();
		// Copies the current configuration so only fontScale changes. 1.0f means text is sized at
		// the density default, ignoring the system font size setting.
		Configuration cfg = new Configuration(res.getConfiguration());
		cfg.fontScale = 1.0f;// 直接还原成默认的字体：1.0f
		res.updateConfiguration(cfg, res.getDisplayMetrics());
	}

	private FlingExitDetector flingExitDetector;
	private Handler mHandler = new Handler();

	/**
	 * Handed to the FlingExitDetector in onCreate. A recognised fling reaches onFlingExitExcute
	 * through this callback.
	 */
	private BackPressListener callBack = new FlingExitCallback(this);

	/**
	 * 执行Fling退出动作
	 */
	public boolean onFlingExitExcute() {
		// Returns true whenever the fling was handled, even if finishSpecify consumed it. Returns
		// false only when a subclass disables fling exit through isNeedExcuteFlingExit.
		if (isNeedExcuteFlingExit()) {
			if (!finishSpecify()) {
				// 半透明状态栏时延迟关闭
				if(DisplayUtil.isTranslucentStatus(this)){
					DisplayUtil.clearTranslucentStatus(this);
					if(null!=mHandler){
						mHandler.postDelayed(new DelayedFinishRunnable(this), 150L);
					}
				}
				else{
					DisplayUtil.clearTranslucentStatus(this);
					finish(true);
				}

			}
			return true;
		}
		return false;
	}

	/**
	 * 执行特殊退出
	 * 
	 * @return
	 */
	protected boolean finishSpecify() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isEnable = true;
		// Registers this as the foreground activity before anything else in onResume consults
		// ActivityStack.
		ActivityStack.getInstance().setCurrent(this);
		if (phoneListeren == null) {
			phoneListeren = new CallStateListener();
		}
		// Ringing state left over from an earlier screen is dropped so resumeOrgSet and
		// resetPreferences see only calls that arrive from now on.
		phoneListeren.clearRinging();
		isPhoneCallIn = false;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneListeren, PhoneStateListener.LISTEN_CALL_STATE);

		// savePreferences runs on the first resume of the main screen, or whenever the app is not
		// yet marked FROM_APP. For example, on first launch FROM_NONE triggers it. After a later
		// resetPreferences sets FROM_OTHER, the next resume triggers it again.
		if (((isMainActivity() && mainCreateCount == 1))
				|| mIsFromOtherApplication != FROM_APP) {
			savePreferences();
		}
		HomeDataRefresher.refresh();

		if (getActivityType() == ActivityType.view_image) {
			SettingManager.reload();
		}

		if (settingContent == null) {
			settingContent = SettingManager.getInstance();
		}
		Logger.debug("$$  *** is battery low: "
				+ (SettingManager.getPowerMode() == SavePower.LOW_BATTERY_MODE));

		// In low-battery mode the saved power profile is reapplied on every resume. Viewer screens
		// also bind ModeSetService and watch battery changes, and isbind marks both for onPause to
		// undo.
		if (SettingManager.getPowerMode() == SavePower.LOW_BATTERY_MODE) {
			SavePower savePower = SavePower.getInstance();
			savePower
					.apply(this, savePower.getCurrentMode());
			if (!SettingManager.getInstance().isModeServiceDisabled()
					&& this instanceof SuperViewerActivity) {
				isbind = true;
				Intent intent = new Intent(this, ModeSetService.class);
				registerReceiver(mBatInfoReceiver, new IntentFilter(
						"android.intent.action.BATTERY_CHANGED"));
				bindService(intent, conn, Context.BIND_AUTO_CREATE);
			}
		}

		if (!BookReadState.isStarted()) {
			BookReadState.start();
		}

		// Removed before being added so repeated resumes never leave two copies of the listener
		// attached. onStop removes it again.
		getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		// 私信聊天处理
		if (mPrivateChatHelper != null) {
			mPrivateChatHelper.onResume();
		}
		// 不在ActivityGroup中时才处理皮肤切换和状态栏占位
		if (!isChildActivity()) {
			if (isNeedSkinSwitch && getParent() == null) {
				SensorHelper.getInstance().register(this);
			}
			View statusBarCover = findViewById(R.id.stateBarCover);
			if(DisplayUtil.isImmersiveEnabled()){
				if (statusBarCover != null) {
					statusBarCover.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(statusBarCover != null){
					statusBarCover.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onSkinChanged(boolean isSendBroadCast) {
		notifySkinChanged();
		SkinManager.getInstance().applySkin(this);
	}

	/**
	 * Compares the skin name stored at the last notifySkinChanged with the manager's current skin.
	 */
	public boolean isSkinChanged(){
		return SkinManager.isSkinChanged(mSkinName);
	}

	public void notifySkinChanged(){
		mSkinName = SkinDrawables.getSkinName();
	}

	public boolean isInShuChengActivityGroup(){
		Activity parent =  getParent();

		return isInShuChengActivityGroup(parent);
	}

	/**
	 * True only when the given parent is non-null and is the ShuCheng activity group.
	 */
	public boolean isInShuChengActivityGroup(Activity parent ){
		return (parent != null && (parent instanceof ShuCheng));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Pairs with the restore in onCreate, so a recreated activity gets back the display
		// settings captured before it was killed.
		outState.putParcelable("systemSet", SavePower.getSystemSet());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	public int getSystemScreenLight() {
		return systemScreenLight;
	}

	public void setSystemScreenLight(int systemScreenLight) {
		BaseActivity.systemScreenLight = systemScreenLight;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	public boolean isEnable() {
		return isEnable;
	}

	/**
	 * Resets preferences when the app has left the foreground, the screen is locked or a call is
	 * ringing. If a ModeSetService binding was active and the app is in the background, it also
	 * restores the original power settings.
	 */
	final void resumeOrgSet(boolean isBindService) {
		if (phoneListeren == null) {
			phoneListeren = new CallStateListener();
		}
		if (!ActivityStack.isAppForeground() || DisplayUtil.isScreenLocked()
				|| phoneListeren.isRinging()) {
			resetPreferences();
		}
		if (isBindService && !ActivityStack.isAppForeground()) {
			SavePower.getInstance();
			SavePower.restoreOrigin(this);
		}
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause so isEnable() already reports false to anything triggered
		// during the pause.
		isEnable = false;
		super.onPause();
		if (getActivityType() != ActivityType.bookshelf) {
			hideWaiting();
		}

		// 4.4 版本以下直接调用方法
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			resumeOrgSet(isbind);
		} else {
			// 4.4 及以上版本延迟执行
			Handler mHandler = new ResumeOrgSetHandler(this);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(0, new ActivityFlagHolder(this, isbind)), 500);
		}
		// Undoes the bindService and registerReceiver done in onResume. The flag check keeps
		// unbind and unregister from running when nothing was registered.
		if (isbind) {
			isbind = false;
			unbindService(conn);
			unregisterReceiver(mBatInfoReceiver);
		}

		// Screens started with CODE_ON_CALLBACK notify the dispatcher with a null argument each
		// time they pause.
		if (getIntent().getBooleanExtra("CODE_ON_CALLBACK", false)) {
			ActionDispatcher.getInstance().onCallback(null);
		}
		// 私信聊天活动焦点失焦
		if (mPrivateChatHelper != null) {
			mPrivateChatHelper.onPause();
		}
		// 不在ActivityGroup中时才处理皮肤切换
		if (!isChildActivity() && isNeedSkinSwitch && getParent() == null) {
			SensorHelper.getInstance().unregister();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The first screen to start turns socket push on. Later starts keep it on.
		if (++sessionDepth > 0) {
			SocketClient.getInstance().setPushEnabled(true);
		}
	}

	@Override
	protected void onStop() {
		// Guarded so an onStop without a matching onStart cannot push the counter below zero. When
		// the last started screen stops, push is turned off and updates for favourite books are
		// fetched.
		if (sessionDepth > 0) {
			if (--sessionDepth == 0) {
				SocketClient.getInstance().setPushEnabled(false);
				BookUpdateManager.fetchUpdateBytes(BookUpdateManager.getFavoriteBookIds());
			}
		}
		PageStatTracker.getInstance().stop();

		getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);

		// Recorded here and read in onRestart to tell a return from background apart from in-app
		// navigation.
		isBroughtToBackground = !DisplayUtil.isRunningForeground();
		//处于弹窗模式时，应用切换到后台不需要再次显示锁屏页
		if (isBroughtToBackground && !DisplayUtil.isInPopupMode()) {
			//切出到后台，回来时需要解锁
			ApplicationInit.getLockView().setNeedUnlock(true);
		}
		// On the way to the background, the sign reminders for the five values 1, 3, 7, 15 and 30
		// are cancelled and then scheduled again.
		if (isBroughtToBackground && SettingManager.getInstance().isSignRemindEnabled()) {
			SignNotificationHelper.cancelSignNotification(1);
			SignNotificationHelper.cancelSignNotification(3);
			SignNotificationHelper.cancelSignNotification(7);
			SignNotificationHelper.cancelSignNotification(15);
			SignNotificationHelper.cancelSignNotification(30);
			SignNotificationHelper.scheduleSignNotification(1);
			SignNotificationHelper.scheduleSignNotification(3);
			SignNotificationHelper.scheduleSignNotification(7);
			SignNotificationHelper.scheduleSignNotification(15);
			SignNotificationHelper.scheduleSignNotification(30);
			// 当夜间模式非自动夜间模式，按照用户手动操作执行
			if (!SettingManager.getInstance().isAutoNightMode()) {
				// 停止夜间灰度服务
				ShuCheng.getInstance().stopNightGrayService();
			}
		}
		// 清理缓存
		ZoneCacheManager.clearCache();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 私信聊天活动销毁
		if (mPrivateChatHelper != null) {
			mPrivateChatHelper.onDestroy();
		}
		// Releases the settings, removes this from the stack and frees skin drawables. When
		// keepProperties was set by setScreen, ActivityCleaner.clean is skipped.
		SettingManager.getInstance().release();
		ActivityStack.getInstance().remove(this);

		if (!keepProperties) {
			ActivityCleaner.clean(this);
		}

		SkinDrawables.release(this);

		// Only unregisters when this instance owns the shared screen receiver. That frees the
		// static flag so another activity can register it.
		unregistScreenChangeReceiver();

		// Dropped so the layout listener cannot reach keyboard callbacks after destruction.
		if (mKeyboardStateListeners != null) {
			mKeyboardStateListeners.clear();
			mKeyboardStateListeners = null;
		}
	}

	/**
	 * Inside the ShuCheng group, when ActivityLauncher allows it and this is not the book store,
	 * the group pops the screen. Otherwise it is a normal finish, and if this is the last non-main
	 * screen the app is treated as exited: ads stop, preferences reset and the screen receiver is
	 * released.
	 */
	public void finish(boolean excuteRightAnim) {
		boolean canStartLauncher = (getParent() != null && (getParent() instanceof ShuCheng) && ActivityLauncher
				.canFinishInGroup(this));
		if (canStartLauncher && !(this instanceof BookStoreActivity)) {
			ActivityLauncher.finishInGroup(this, excuteRightAnim);
		} else {
			if (supposeExitShuCheng()) {
				AdManager.stopUpdate();
				resetPreferences();
				unregistScreenChangeReceiver();
			}
			super.finish();
			exitAnimation();
		}
		Logger.debug("$$  finish activity: " + getClass().getSimpleName());
	}

	@Override
	public void finish() {
		// Every plain finish() goes through the group-aware path with the default exit animation.
		finish(false);
	}

	/**
	 * Bypasses the group and exit handling of finish(boolean), including the exit animation.
	 */
	public void finishBySuper() {
		super.finish();
	}

	/**
	 * activity打开时，调用的过渡动画方法。
	 * <p/>
	 * 此方法一般都被重写使用。默认为从右滑入效果。
	 * <p/>
	 */
	protected void enterAnimation() {
		overridePendingTransition(R.anim.in_from_right, R.anim.hold);
	}

	/**
	 * activity关闭时，调用的过渡动画方法。
	 * <p/>
	 * 此方法一般都被重写使用。默认为滑出到右端效果。
	 * <p/>
	 */
	protected void exitAnimation() {
		overridePendingTransition(R.anim.hold, R.anim.out_to_right);
	}

	private BroadcastReceiver mBatInfoReceiver;

	/**
	 * Callback passed to ModeSetService. conn performs the bind handshake used by onResume and
	 * undone in onPause.
	 */
	IModeClient client = new SettingServiceCallback(this);
	protected ServiceConnection conn = new ModeSetServiceConnection(this);

	/**
	 * Message handler bound to this activity, for subclasses that post UI work.
	 */
	protected Handler slHandler = new ActivityMessageHandler(this);

	private final BroadcastReceiver screenChangeReceiver = new ScreenChangeReceiver(this);

	/**
	 * True only on the instance whose registerReceiver call succeeded. It decides which activity
	 * may unregister the shared receiver.
	 */
	private boolean mOwnsScreenChangeReceiver = false;

	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new KeyboardLayoutListener(this);

	{
		// Created in an instance initialiser because the receiver needs this activity.
		mBatInfoReceiver = new BatteryReceiver(this);
	}

	/**
	 * A registration failure is swallowed, leaving the battery listener off.
	 */
	public void startBatteryListener() {
		try {
			registerReceiver(mBatInfoReceiver, new IntentFilter(
					"android.intent.action.BATTERY_CHANGED"));
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	private WaitingDialog waiting;

	/**
	 * Lazily creates one dialog per activity. Every waiting method goes through this getter, so
	 * the dialog never needs a null check.
	 */
	public WaitingDialog getWaiting() {
		if (waiting == null) {
			waiting = new WaitingDialog(this);
		}
		return waiting;
	}

	/**
	 * Each showWaiting variant except the Runnable and stringId ones does nothing while the dialog
	 * is already visible, so an earlier message or cancel setting stays.
	 */
	public void showWaiting(int resId) {
		if (!getWaiting().isShowing()) {
			getWaiting().show(resId);
		}
	}

	public void showWaiting(Runnable runnable) {
		getWaiting().show(runnable);
	}

	public void showWaiting(boolean cancelable, int resId) {
		if (!getWaiting().isShowing()) {
			getWaiting().setCancelable(cancelable).show(resId);
		}
	}

	public void showWaiting(boolean cancelable, boolean mustClose, int resId) {
		if (!getWaiting().isShowing()) {
			getWaiting().setCancelable(cancelable).setMustClose(mustClose).show(resId);
		}
	}

	/**
	 * 中断操作，显示等待框
	 */
	public void showWaiting(boolean cancelable, int resId,
							boolean isInterupt) {
		isInteruptOperation = isInterupt;
		if (!getWaiting().isShowing()) {
			getWaiting().setCancelable(cancelable).show(resId);
		}
	}

	/**
	 * Clears the input block only if the dialog was actually showing. The load listener is told
	 * onHide either way.
	 */
	public void hideWaiting() {
		if (getWaiting().isShowing()) {
			getWaiting().dismiss();
			if (isInteruptOperation) {
				isInteruptOperation = false;
			}
		}
		if (loadListener != null) {
			loadListener.onHide();
		}
	}

	public boolean isWaiting() {
		return getWaiting().isShowing();
	}

	public void setMustShowWaiting(boolean mustShow) {
		getWaiting().setMustShow(mustShow);
	}

	/**
	 * Unlike the other variants, this always calls show, even if the dialog is already up, and
	 * passes 0 after setting the message.
	 */
	public void showWaiting(int stringId, boolean cancelable) {
		getWaiting().setMessage(stringId).setCancelable(cancelable).show(0);
	}

	private boolean isBroughtToBackground = false;

	public void savePreferences() {
		Logger.info("$$ **** savePreferences ****");
		// Marks the app as entered. onResume will not call this again until resetPreferences
		// switches the flag to FROM_OTHER.
		isCreated = false;
		mIsFromOtherApplication = FROM_APP;
		TimeFormatter.setAppActive(true);
		// the user is in the app: the ad pack updates (stopped when the app is left, see finish)
		AdManager.updateAds();
	}

	/**
	 * Idempotent: a second call while already FROM_OTHER returns at once. It ends reading-time
	 * tracking and, unless notifications are disabled, arms a repeating reminder alarm.
	 */
	public void resetPreferences() {
		Logger.info("$$ **** resetPreferences ****");
		if (mIsFromOtherApplication == FROM_OTHER) {
			return;
		}
		mIsFromOtherApplication = FROM_OTHER;
		if (phoneListeren == null) {
			phoneListeren = new CallStateListener();
		}
		if (phoneListeren.isRinging()) {
			isPhoneCallIn = true;
		}
		BookReadState.stop();
		// Read state 2 ends the read session outright. Otherwise pending unsynced time is synced,
		// if sync is on and there is any.
		if (TimeFormatter.getReadState() == 2) {
			TimeFormatter.endRead();
		} else {
			if (TimeFormatter.getInstance().isSyncEnabled()
					&& TimeFormatter.getUnsyncedDuration() > 0) {
				TimeFormatter.syncReadTime();
			}
		}
		TimeFormatter.setAppActive(false);

		if (!AppConfig.getInstance().isNotificationDisabled()) {
			long period;
			// 优先使用配置的提示间隔，否则默认三天
			if (NotificationConfig.getInstance().hasPopupInterval()) {
				period = NotificationConfig.getInstance().getPopupInterval();
			} else {
				// The default three days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. The first
				// alarm fires one period from now and then repeats at that interval.
				period = 3 * 24 * 60 * 60 * 1000l;
			}
			Intent mIntent = new Intent(
					"com.qd.smreader.RepeatNotificationReceiver.RepeatNotification");
			mIntent.putExtra("notification_flag", 1);
			// FLAG_UPDATE_CURRENT with request code 0 makes each call reuse one PendingIntent, so
			// setRepeating replaces the earlier alarm instead of adding one.
			PendingIntent mPendingIntent = PendingIntent.getBroadcast(
					ApplicationInit.appContext, 0, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager mAlarmManager = (AlarmManager) ApplicationInit.appContext
					.getSystemService(Context.ALARM_SERVICE);
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period, period,
					mPendingIntent);
		}
	}

	/**
	 * Opens the bookmark dialog activity for a result under reqCode, with the given summary
	 * prefilled.
	 */
	protected void addBookmark(String defaultSummary, int reqCode) {
		Intent intent = new Intent(getBaseContext(),
				BookMarkAddDiaActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("defaultSummary", defaultSummary);
		intent.putExtras(bundle);
		startActivityForResult(intent, reqCode);
	}

	protected void showAddBookmarkView(final String bookId,
									   final String chapterName, final long chapterId, final float posper,
									   final int loadFrom) {
		showAddBookmarkView(bookId, chapterName, chapterId, posper, loadFrom,
				null);
	}

	/**
	 * Builds an inline dialog with an editable title. The confirm listener receives the text box
	 * and the position data, and valueCallback may be null.
	 */
	protected void showAddBookmarkView(final String bookId,
									   final String chapterName, final long chapterId, final float posper,
									   final int loadFrom, final ValueCallback<Integer> valueCallback) {
		CustomDialogBuilder builder = new CustomDialogBuilder(
				BaseActivity.this);
		builder.setTitle(R.string.add_book_mark);
		LinearLayout layout = new LinearLayout(BaseActivity.this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(DisplayUtil.dipToPx(5), DisplayUtil.dipToPx(10), DisplayUtil
				.dipToPx(5), DisplayUtil.dipToPx(10));

		final EditText edit = new EditText(BaseActivity.this);
		edit.setBackgroundResource(R.drawable.search_word);
		edit.setTextColor(getResources().getColor(R.color.common_red));
		edit.setTextSize(18);
		edit.setGravity(Gravity.CENTER);
		edit.setMaxLines(3);
		SkinManager.getInstance().applySkin(edit, false);
		layout.addView(edit);

		builder.setView(layout);
		builder.setPositiveButton(R.string.common_btn_confirm,
				new BookmarkConfirmListener(this, edit, bookId, chapterId,
						posper, loadFrom, valueCallback));
		builder.setNegativeButton(R.string.cancel, new DialogCancelListener(this));
		builder.show();
		// The chapter name is set after show() and the cursor placed at its end, so the user can
		// edit it immediately. The skin is reapplied after the text is set.
		if (!TextUtils.isEmpty(chapterName)) {
			edit.setText(chapterName);
			edit.setSelection(chapterName.length());
		}
		SkinManager.getInstance().applySkin(edit, false);
	}

	/**
	 * posper is a fraction of the chapter, so 0.456 is stored as (int)45.6 = 45 percent. An
	 * existing mark for menuId and loadFrom gives NONE, a failed add gives FAIL, and any exception
	 * returns FAIL after the finally block closes the DAO.
	 */
	protected int addBookmark(String menuId, String chapterName,
							  long chapterId, float posper, int loadFrom) {
		int result = ADD_BOOKMARK_NONE;
		BookMarkDao bookMarkDao = new BookMarkDao();

		try {
			bookMarkDao.open();
			BookMarkEntity bookMark = new BookMarkEntity();
			bookMark.setChapterId(chapterId);
			bookMark.setChapterName(chapterName);
			bookMark.setPercent((int) (100 * posper));
			bookMark.setMarkTime(System.currentTimeMillis());
			bookMark.setLoadFrom(loadFrom);
			// The read type is stored as the same value as loadFrom.
			bookMark.setReadType(loadFrom);
			bookMark.setMenuId(menuId);

			if (!bookMarkDao.canAdd(menuId,
					loadFrom)) {
				ToastUtil.show(
						R.string.textBrowser_label_bookMarkExistAlready,
						Toast.LENGTH_SHORT);
			} else {

				if (bookMarkDao.add(bookMark)) {
					ToastUtil.show(
							R.string.textBrowser_label_addSuccess,
							Toast.LENGTH_SHORT);
					result = ADD_BOOKMARK_SUCCESS;
				} else {
					ToastUtil.show(
							R.string.textBrowser_label_addFail,
							Toast.LENGTH_SHORT);
					result = ADD_BOOKMARK_FAIL;
				}
			}
		} catch (Exception e) {
		    Logger.error(e);
			return ADD_BOOKMARK_FAIL;
		} finally {
			bookMarkDao.close();
		}
		return result;
	}

	// 同时记录书籍id的书签
	public int addBookmark(String menuId, String chapterName, long chapterId,
						   float posper, int loadFrom, int bookId) {
		int result = ADD_BOOKMARK_NONE;
		BookMarkDao bookMarkDao = new BookMarkDao();

		try {
			bookMarkDao.open();
			BookMarkEntity bookMark = new BookMarkEntity();
			bookMark.setChapterId(chapterId);
			bookMark.setChapterName(chapterName);
			bookMark.setPercent((int) (100 * posper));
			bookMark.setMarkTime(System.currentTimeMillis());
			bookMark.setLoadFrom(loadFrom);
			bookMark.setReadType(loadFrom);
			bookMark.setBookId(bookId);
			bookMark.setMenuId(menuId);

			if (!bookMarkDao.canAdd(menuId,
					loadFrom)) {
				ToastUtil.show(
						R.string.textBrowser_label_bookMarkExistAlready,
						Toast.LENGTH_SHORT);
			} else {

				if (bookMarkDao.add(bookMark)) {
					ToastUtil.show(
							R.string.textBrowser_label_addSuccess,
							Toast.LENGTH_SHORT);
					result = ADD_BOOKMARK_SUCCESS;
				} else {
					ToastUtil.show(
							R.string.textBrowser_label_addFail,
							Toast.LENGTH_SHORT);
					result = ADD_BOOKMARK_FAIL;
				}
			}
		} catch (Exception e) {
		    Logger.error(e);
			return ADD_BOOKMARK_FAIL;
		} finally {
			bookMarkDao.close();
		}
		return result;
	}

	/**
	 * Any exception is logged and reported as false, and the DAO is always closed.
	 */
	protected boolean hasBookMark(String menuId, long chapterId, int loadFrom) {
		BookMarkDao bookMarkDao = new BookMarkDao();

		try {
			bookMarkDao.open();
			return bookMarkDao.exists(menuId, chapterId, loadFrom);
		} catch (Exception e) {
		    Logger.error(e);
		} finally {
			bookMarkDao.close();
		}
		return false;
	}

	/**
	 * Returns the DAO result. An exception is logged and gives false.
	 */
	protected boolean delectBookMark(String menuId, int bookId,
									 String chapterName, long chapterID, int loadFrom, int lan) {
		BookMarkDao bookMarkDao = new BookMarkDao();
		try {
			bookMarkDao.open();
			return bookMarkDao.delete(menuId, bookId, chapterName,
					chapterID, loadFrom, lan);
		} catch (Exception e) {
		    Logger.error(e);
		} finally {
			bookMarkDao.close();
		}
		return false;
	}

	/**
	 * Last value passed to setScreen, including values outside 0 to 2.
	 */
	protected int screen_set;// 屏幕方向设置记录

	/**
	 * 设置屏幕方向
	 *
	 * @param screen
	 * @param modify
	 * @return
	 */
	protected boolean setScreen(int screen, boolean modify) {
		keepProperties = false;
		switch (screen) {
			case 0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				keepProperties = true;
				break;
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				keepProperties = true;
				break;
			case 2:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				keepProperties = true;
				break;
			default:
				break;
		}
		screen_set = screen;
		if (modify) {
			SettingManager.getInstance().setScreenOrientation(screen);
		}
		return false;
	}

	/**
	 * Same mapping as setScreen(int, boolean) with modify true, so the value is always written to
	 * settings.
	 */
	public boolean setScreen(int screen) {
		keepProperties = false;
		switch (screen) {
			case 0:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				keepProperties = true;
				break;
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				keepProperties = true;
				break;
			case 2:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				keepProperties = true;
				break;
			default:
				break;
		}
		screen_set = screen;
		SettingManager.getInstance().setScreenOrientation(screen);
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The waiting dialog shown with isInterupt blocks every key, back included, and the back
		// timestamp is not updated.
		if (isInteruptOperation) {
			return true;
		}
		boolean handled = super.dispatchKeyEvent(event);
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// This stamps both the down and up events of the back key, after their handlers ran.
			lastBackTime = System.currentTimeMillis();
		}
		return handled;
	}

	/**
	 * Permanent for this instance. No method turns fling exit back on.
	 */
	public void disableFlingExit() {
		this.isFilingExitEnable = false;
	}

	public boolean isNeedExcuteFlingExit() {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isInteruptOperation) {
			return true;
		}
		if (!this.isFilingExitEnable) {
			return super.dispatchTouchEvent(ev);
		} else {
			// The detector gets the event first. A consumed gesture never reaches the views.
			if (flingExitDetector.onTouchEvent(ev)) {
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		}
	}

	/**
	 * <p>
	 * 判断当当前页面的退出是否应该是主页.
	 * </p>
	 * 
	 * @note false for 能退到下一级列表; true for 退出主页界面.
	 * 
	 * @return
	 */
	public boolean supposeExitShuCheng() {
		// True when at most one activity is on the stack, none matches ShuChengExitFilter and this
		// is not the bookshelf, which means leaving this screen leaves the app.
		return ActivityStack.getInstance().size() <= 1
				&& !ActivityStack.getInstance().contains(new ShuChengExitFilter(this))
				&& !isMainActivity();
	}

	/** 判断是否为主页 */
	public boolean isMainActivity() {
		return this instanceof SuperBookshelfActivity;
	}

	/** 判断是否处于ActivityGroup中 */
	public boolean isChildActivity() {
		return getParent() != null;
	}

	/**
	 * 获取所在的ActivityGroup
	 * 
	 * @return 若有则返回ActivityGroup，没有则返回自己
	 */
	public Activity getParentOrSelfActivity() {
		return isChildActivity() ? getParent() : this;
	}

	public void unregistScreenChangeReceiver() {
		// An instance that does not own the registration does nothing, so finishing a secondary
		// screen keeps the shared receiver active.
		if (mOwnsScreenChangeReceiver) {
			try {
				unregisterReceiver(screenChangeReceiver);
			} catch (Throwable e) {
				Logger.debug(e);
			}
			mOwnsScreenChangeReceiver = false;
			mIsRegistScreenChangeReiver = false;
		}
	}

	public void registScreenChangeReceiver() {
		if (!mIsRegistScreenChangeReiver) {
			// The static flag is set before the attempt, so concurrent callers skip registration
			// even while this one is still in progress.
			mIsRegistScreenChangeReiver = true;
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				registerReceiver(screenChangeReceiver, filter);
				mOwnsScreenChangeReceiver = true;
			} catch (Throwable e) {
				Logger.debug(e);
			}
		}
	}

	/**
	 * With data, it shows a scrollable completion message built from the file name and path, with
	 * yes and no actions. With null, only a toast is shown.
	 */
	public void onDownloadComplete(final DownloadData data) {
		if (data != null) {
			CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
			dialogBuilder
					.setTitle(R.string.title_download_end);
			ScrollView scroll = new ScrollView(this);
			final TextView textView = new TextView(this);
			textView.setTextColor(getResources().getColor(
					R.color.common_black));
			textView.setTextSize(20);
			textView.setPadding(10, 10, 10, 10);
			textView.setText(DownloadManager.getCompleteMessage(data.getName(),
					data.getPath()));
			textView.setScrollContainer(true);
			scroll.addView(textView);

			dialogBuilder.setView(scroll);
			dialogBuilder.setPositiveButton(
					R.string.btn_yes_download_end,
					new DownloadConfirmListener(this, data));
			dialogBuilder.setNegativeButton(
					R.string.btn_no_download_end,
					new DownloadCancelListener(this));
			dialogBuilder.show();
		} else {
			ToastUtil
					.show(R.string.title_download_end);
		}
	}

	public boolean canClickBack() {
		return canClickBack(click_interval_time);
	}

	/**
	 * Returns true only if more than intervalMisecond has passed since the previous call, and it
	 * updates the timestamp either way. With 300 ms, calls at t=1000, 1200 and 1600 give true?,
	 * false (200), true (400), where the first depends on the last earlier call.
	 */
	public boolean canClickBack(long intervalMisecond) {
		long currTime = System.currentTimeMillis();
		long delta = currTime - lastClickTime;
		boolean result = delta > intervalMisecond;
		lastClickTime = currTime;
		return result;
	}

	/**
	 * lastBackTime is shared with dispatchKeyEvent, which stamps it on every back key event after
	 * dispatch.
	 */
	public boolean canKeyBack(long intervalMisecond) {
		long currTime = System.currentTimeMillis();
		long delta = currTime - lastBackTime;
		boolean result = delta > intervalMisecond;
		// Restamped even when the result is false, so a burst of presses keeps being rejected
		// until a gap longer than the interval.
		lastBackTime = currTime;
		return result;
	}

	// 判断是否注册私信聊天广播接收器
	private boolean hasRegisterChatSocketReceiver = false;
	/** 私信聊天助手 */
	public ChatPrivateHelper mPrivateChatHelper;

	public boolean hasRegisterChatSocketReceiver() {
		return hasRegisterChatSocketReceiver;
	}

	public void setHasRegisterChatSocketReceiver(
			boolean hasRegisterChatSocketReceiver) {
		this.hasRegisterChatSocketReceiver = hasRegisterChatSocketReceiver;
	}

	public ChatPrivateHelper getmPrivateChatHelper() {
		return mPrivateChatHelper;
	}

	public void setmPrivateChatHelper(ChatPrivateHelper mPrivateChatHelper) {
		this.mPrivateChatHelper = mPrivateChatHelper;
	}

	private ActivityCallback loadListener;

	public void setOnLoadListener(ActivityCallback loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	protected void onRestart() {
		// Pairs with the stop in onStop so page timing resumes on return.
		PageStatTracker.getInstance().start();

		//从后台回到前台时，查看是否有呼起信息
        if(isBroughtToBackground){
            // Returning from background asks the server for pop-up info unless the box is already
            // showing. It then clears sign reminders and popup mode and, if a lock was armed in
            // onStop, clears it, restarts night gray when not in auto mode and shows the gesture
            // unlock screen when a password is set.
            NdDataHandler dealer = new NdDataHandler();

            //若果呼起窗口不处于显示状态
            if(!SystemBoxManager.getInstance().isShowing()){
                //请求服务器呼起信息
                RequestHelper.requestCallUp(dealer, 0);
            }

            //如果首页签到提醒未清理，则清理
            if(SettingManager.getInstance().isSignRemindEnabled()){
                SignNotificationHelper.cancelSignNotification(1);
                SignNotificationHelper.cancelSignNotification(3);
                SignNotificationHelper.cancelSignNotification(7);
                SignNotificationHelper.cancelSignNotification(15);
                SignNotificationHelper.cancelSignNotification(30);
            }

            if(DisplayUtil.isInPopupMode()){
                DisplayUtil.setInPopupMode(false);
            }

            //需要解锁时
            if(ApplicationInit.getLockView().isNeedUnlock()){
                ApplicationInit.getLockView().setNeedUnlock(false);

                //当夜间模式非自动夜间模式，按照用户手动操作执行
                if(!SettingManager.getInstance().isAutoNightMode()){
                    //启动夜间灰度服务
                    ShuCheng.getInstance().startNightGrayService();
                }
                //判断手势密码是否已经设置
                if(ApplicationInit.getLockView().isGesturePasswordSet()){
                    //展示锁屏页面
                    startActivity(new Intent(BaseActivity.this, UnlockGesturePasswordActivity.class));
                }
            }

            //重置行为标识
            isBroughtToBackground = false;
        }else if((boolean)CacheStore.get("userNav", "isFromTextViewerBack", false, boolean.class) && !(this instanceof TextViewerActivity)){
			//如果是从阅读界面切到后台再切到前台需要执行一次call up
			NdDataHandler dealer = new NdDataHandler();
			if(!SystemBoxManager.getInstance().isShowing()){
				RequestHelper.requestCallUp(dealer, 0);
			}
			CacheStore.put("userNav", "isFromTextViewerBack", false, boolean.class);
		}

		super.onRestart();
	}

	public void setIActivityResult(ActivityResultHandler activityResult) {
		mActivityResult = activityResult;
	}

	public ActivityResultHandler getIActivityResult() {
		return mActivityResult;
	}

	/**
	 * Only requestCode is forwarded to the handler. resultCode and data are not passed on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mActivityResult != null) {
			mActivityResult.handleActivityResult(requestCode);
		} 
	}

	boolean mIsSoftKeyboardShowing ;

	ArrayList<KeyboardStateListener> mKeyboardStateListeners;

	/**
	 * The list is created on the first non-null add. Null listeners are ignored, and duplicates
	 * are kept.
	 */
	protected void addSoftKeyboardChangedListener(KeyboardStateListener listener) {
		if (listener != null) {
			if (mKeyboardStateListeners == null) {
				mKeyboardStateListeners = new ArrayList<KeyboardStateListener>();
			}
			mKeyboardStateListeners.add(listener);
		}
	}

	protected void removeSoftKeyboardChangedListener(KeyboardStateListener listener) {
		if (mKeyboardStateListeners != null) {
			mKeyboardStateListeners.remove(listener);
		}
	}

	/**
	 * Must be called before setContentView, as the platform requires for window features.
	 */
	protected void requestWindowFeature() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private BroadcastReceiver mSocketBroadcastManager;

	/**
	 * Registers through LocalBroadcastManager, so only in-process broadcasts arrive. The flag
	 * prevents a second registration.
	 */
	protected void registerSocketReceiver() {
		if (!hasRegisterChatSocketReceiver) {
			mSocketBroadcastManager = new SocketBroadcastManager(this);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSocketBroadcastManager,
					((SocketBroadcastManager) mSocketBroadcastManager).getIntentFilter());
			hasRegisterChatSocketReceiver = true;
		}
	}

	protected void unregisterSocketReceiver() {
		// Requires both the flag and the receiver instance. The flag is cleared so
		// registerSocketReceiver can register a fresh receiver later.
		if (hasRegisterChatSocketReceiver && mSocketBroadcastManager != null) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSocketBroadcastManager);
			hasRegisterChatSocketReceiver = false;
		}
	}

}
