/*
 * Hosts the app's tabbed home screen as an activity group: a splash and ad panel covers startup,
 * then the start tab is picked, a sliding side menu is built around the main panel, and push
 * intents and deep links are routed to child activities. onCreate sets window flags, the shell
 * manager, a connectivity receiver, the bottom tab bar and the splash loader. Unless a gesture
 * lock screen is shown first, onCreate also posts code 1100 to uiHandler and loads the zone
 * configuration. uiHandler is sent codes such as 1100, 1109, 1110, 1111 and 1112, the same codes
 * dispatchUiMessage branches on. A static instance field lets other screens reach the live group
 * through static helpers, and onDestroy clears it. When a permission step is required, granting it
 * leads to initAfterPermissions, which sets push alarms and then builds the sliding menu.
 */
package com.qd.smreader.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.AbstractActivityGroup;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.AppConfig;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.LoadNightGrayService;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.CoverLoader;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfFileObserver;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.bookshelf.synchro.TimeFormatter;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.chat.socket.SocketNetStateBroadcast;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.LastReadDialog;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.executor.ExecutorManager;
import com.qd.smreader.common.executor.SequenceCounter;
import com.qd.smreader.common.guide.GuideStateManager;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.slidingmenu.CustomViewAbove;
import com.qd.smreader.common.widget.slidingmenu.MenuFilter;
import com.qd.smreader.common.widget.slidingmenu.OnMenuListener;
import com.qd.smreader.common.widget.slidingmenu.OnSlideListener;
import com.qd.smreader.common.widget.slidingmenu.SlidingMenu;
import com.qd.smreader.download.DownloadQueue;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.stat.PageStatTracker;
import com.qd.smreader.permission.PermissionBuilder;
import com.qd.smreader.permission.PermissionLevel;
import com.qd.smreader.permission.PermissionStatus;
import com.qd.smreader.push.PushDispatchActivity;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.tabs.BottomTabBar;
import com.qd.smreader.tabs.TabBarController;
import com.qd.smreader.tabs.TabSelectListener;
import com.qd.smreader.util.BackPressListener;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.FlingExitDetector;
import com.qd.smreader.util.ShellConfig;
import com.qd.smreader.util.StringResolver;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.util.watcher.HomeWatcher;
import com.qd.smreader.zone.BookStoreActivity;
import com.qd.smreader.zone.CommunityActivity;
import com.qd.smreader.zone.PyhActivity;
import com.qd.smreader.zone.SearchHomeActivity;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.data.PhysicalConfigLoader;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.login.LoginTask;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.parser.ndb.NdbParser;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.VersionInfo;
import com.welreza.lockview.GestureLockChecker;
import com.welreza.lockview.UnlockGesturePasswordActivity;

import java.net.URLDecoder;
import java.util.Locale;

import shell.ShellManager;

public class ShuCheng extends AbstractActivityGroup {
    /**
     * Bundle key that onSaveInstanceState always writes as true, so a group recreated from saved
     * state reads alreadyCreated as true and hides the splash panel at once.
     */
    private static String ALREADY_CREATED_KEY = "shucheng_already_created";
    /**
     * Static, so it outlives one activity object; set from saved state in onCreate and reset to
     * false in onDestroy.
     */
    public static boolean alreadyCreated;
    public static TextView titleView;
    /**
     * Key for the saved currentTab; openStartPage also reuses it as a boolean extra that carries
     * the restored flag to the book store.
     */
    static String TAB_INDEX_KEY = "tab_index";

    /**
     * Set at the start of onCreate, put back to the previous group when a relaunch is dropped, and
     * nulled in onDestroy; every static helper checks it for null first.
     */
    public static ShuCheng instance;
    public static ShellManager shellManager;
    /**
     * When true and a group exists, showPendingDialog clears it and shows the last-read dialog.
     */
    public static boolean pendingFlag = false;

    /**
     * One handler shared by the zone config load, the slide menu helper and the call-up request
     * made after the settings result.
     */
    private NdDataHandler sessionData;

    AdvManager loader;
    /**
     * Nulled in onDestroy after close, so other code must check it for null.
     */
    volatile SplashAdManager loadingController;
    /**
     * True when onCreate got saved state; openStartPage passes it to a freshly started book store.
     */
    boolean restored;

    SlidingMenu slidingMenu;
    ShelfSlideMenu slideMenuHelper;
    private FlingExitDetector touchHandler;

    /**
     * Taken from the "intent_url" extra; while set, code 1100 selects the book store tab, and
     * openStartPage consumes it and sets it back to null.
     */
    String pendingUrl = null;
    boolean reloadPending = false;
    /**
     * Container returned by getContainerView; stays null until code 1100 looks it up.
     */
    ViewGroup shellPanel;

    TabBarController homeTabProxy;
    int sentinelTab = -9874;
    /**
     * Creation time in milliseconds; initAfterLoading sets it to 0.
     */
    long startTime;
    /**
     * Time of the last unconsumed Back press; 0 means none, and doubleTapExit measures a 2000 ms
     * window from it.
     */
    private long lastBackTime;
    private boolean needsSetup;
    private SocketNetStateBroadcast netStateReceiver;
    /**
     * When true, any Back key-down goes straight to doubleTapExit, ahead of children and the
     * splash check.
     */
    boolean backPending = false;
    /**
     * Set by the settings result or markFirstRun; onResumeHandled then opens the user center once
     * resumeCount passes 5.
     */
    private boolean firstRunPending = false;
    /**
     * Same value as hasVersion: true when the version string is not empty; gates the shelf's
     * update checks.
     */
    private boolean shelfReady;
    private boolean hasVersion;
    /**
     * Set by code 1109 when it had to close an open menu.
     */
    boolean reopenPending = false;
    /**
     * Tab bar list index, not the logical tab number, since it comes from mapTabIndex; saved and
     * restored across recreation.
     */
    int currentTab;
    /**
     * Set by code 1100 when the guide should show; while true, onShelfResume skips its delayed
     * message and permission request; cleared at create and on pause.
     */
    boolean guideShown;
    boolean homeVisible = true;
    /**
     * True while the gesture unlock screen is up; code 1100 and the zone config load wait for
     * showAfterUnlock.
     */
    private boolean unlockShown = false;
    /**
     * Makes onDestroy only unregister the receiver and call super, leaving shared state alone.
     */
    private boolean relaunchDropped = false;
    /**
     * Reset to 0 only in onCreate, so scheduleRetry posts at most three retries per group.
     */
    int retryCount;

    /**
     * Field initializers run in order during construction, before onCreate, so these listeners and
     * the handlers below already exist when onCreate uses them.
     */
    private BackPressListener adListener = new FlingExitListener(this);

    OnAdFinishedListener loadingListener = new ResumeListener(this);

    OnRootInfoListener stateListener = new AdvDataCallback(this);

    OnRootAdClickListener pageListener = new PushAppDownloadCallback(this);

    HomeStateListener homeStateListener = new HomeStateCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DisplayUtil.setupDecorView(getWindow().getDecorView());
        DisplayUtil.setupWindow(getWindow());
        // setFlags keeps the old bits outside the mask and the new bits inside it;
        // FLAG_FORCE_NOT_FULLSCREEN lies outside the FLAG_FULLSCREEN mask, so the net effect is to
        // clear FLAG_FULLSCREEN.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before super.onCreate so dispatchTouchEvent can use it as soon as touches
        // arrive.
        touchHandler = new FlingExitDetector(this, adListener);
        startTime = System.currentTimeMillis();
        lastBackTime = 0;
        // Kept so a dropped relaunch can put the running group back into the static field.
        ShuCheng previousInstance = instance;
        instance = this;
        guideShown = false;
        // hasVersion and shelfReady get the same value; noVersion below is its inverse.
        hasVersion = !VersionInfo.isEmpty(getString(R.string.version));
        shelfReady = !VersionInfo.isEmpty(getString(R.string.version));

        boolean noVersion = VersionInfo.isEmpty(getString(R.string.version));
        // needsSetup also requires the book files to be uninitialized.
        needsSetup = !VersionInfo.isEmpty(getString(R.string.version))
                && !BookFileUtils.isInitialized(this);

        super.onCreate(savedInstanceState);
        AppConfig.getInstance().load();
        ShellManager.init(new ShellConfig());
        shellManager = ShellManager.getInstance();
        shellManager.prepare();
        shellManager.start();
        // Registered before the relaunch check, which is why onDestroy unregisters it even for a
        // dropped launch.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.setPriority(1000);
        netStateReceiver = new SocketNetStateBroadcast();
        registerReceiver(netStateReceiver, intentFilter);

        Intent intent = getIntent();
        SharedPreferences sharedPreferences = getSharedPreferences("APPINFO", Context.MODE_PRIVATE);
        if (intent != null) {
            // Only a flag word that equals FLAG_ACTIVITY_NEW_TASK exactly, with no other bit set,
            // marks the app as opened; exitApp writes the flag back to false.
            if (intent.getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
                sharedPreferences.edit().putBoolean("hasOpened", true)
                        .commit();
            }
        }

        // A relaunch from the launcher while the shell is already open is dropped
        boolean relaunched = false;
        // The flag words are compared whole by equality, so an intent with any extra bit does not
        // match; a match only counts after a launch has set hasOpened.
        if (sharedPreferences.getBoolean("hasOpened", false)
                && intent != null
                && (intent.getFlags() == 274726912
                || intent.getFlags() == 274857984
                || intent.getFlags() == 272760832)) {
            finish();
            relaunched = true;
        }
        if (relaunched) {
            relaunchDropped = true;
            // Restores the earlier group so static helpers keep reaching the one still on screen.
            instance = previousInstance;
            finish();
        } else {
            // The theme listener is registered under the class name as its key.
            CacheStore.register(getClass().getName(), new ThemeChangeListener(this));

            // dataListener is declared further down, but its initializer has already run by now,
            // so it is not null.
            TabSelectListener tabSelectListener = dataListener;
            homeTabProxy = new BottomTabBar(this, tabSelectListener);

            // Default start tab is the list index of logical tab 0; before the bar exists this
            // would return 0 unchanged.
            currentTab = this.mapTabIndex(0);
            setContentView(R.layout.layout_shell);
            // Translucent status is added only where DisplayUtil reports support.
            if (DisplayUtil.supportsTranslucentStatus()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Attaches the tab bar to the main panel, which setupSlidingMenu later moves into the
            // menu.
            this.bindLayout((ColorRelativeLayout) findViewById(R.id.panel_main));
            pendingUrl = getIntent().getStringExtra("intent_url");
            // getInt returns 0 when the key is missing, so saved state without a tab starts on
            // list index 0.
            if (savedInstanceState != null) {
                alreadyCreated = savedInstanceState.getBoolean(ALREADY_CREATED_KEY, false);
                this.currentTab = savedInstanceState.getInt(TAB_INDEX_KEY);
                restored = true;
            }
            ImageView imageView = (ImageView) findViewById(R.id.image_logo);
            // getIdentifier returns 0 when no drawable has that name, so the logo then keeps its
            // layout image and size.
            int i = getResources().getIdentifier("loading_logo", "drawable", getPackageName());
            if (i > 0) {
                imageView.setImageResource(i);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ViewGroup splashContainer = (ViewGroup) findViewById(R.id.loading);
            loader = new AdvManager();
            loadingController = new SplashAdManager(this, splashContainer);
            loadingController.setListener(loadingListener);
            // Passes true when the version string is not empty.
            loadingController.load(!noVersion);
            View logo = findViewById(R.id.image_logo);
            AdvManager advManager = loader;
            // INVISIBLE rather than GONE, so the hidden logo still takes up its space in the
            // splash layout.
            logo.setVisibility(ApplicationInit.appContext.getSharedPreferences("ADV_STATE", Context.MODE_PRIVATE).getBoolean("has_adv", false) ? View.INVISIBLE : View.VISIBLE);
            sessionData = new NdDataHandler();
            retryCount = 0;
            // The splash panel shows on a first creation and is skipped when the group is
            // recreated.
            if (!alreadyCreated) {
                findViewById(R.id.loading).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.loading).setVisibility(View.GONE);
            }
            // Without a permission step strings preload here; otherwise initAfterPermissions does
            // it after the grant.
            if ((!AppConfig.getInstance().isPermissionRequired()) && AppConfig.getInstance().isPreloadEnabled()) {
                StringResolver.load();
            }

            // Starting resumeCount at 3 means the first onResumeHandled call sees a count of 3
            // instead of 0.
            if (GuideTipPopup.isTipShown(GuideTipType.shelf_community.toString())) {
                resumeCount = 3;
            }

            // Cancels the same five sign reminders that exitApp cancels and schedules again.
            if (SettingManager.getInstance().isSignReminderEnabled()) {
                SignNotificationHelper.cancelSignNotification(1);
                SignNotificationHelper.cancelSignNotification(3);
                SignNotificationHelper.cancelSignNotification(7);
                SignNotificationHelper.cancelSignNotification(15);
                SignNotificationHelper.cancelSignNotification(30);
            }
            // Started under the same setting that onDestroy checks before stopping the service.
            if (!SettingManager.getInstance().isGrayModeDisabled()) {
                startNightGrayService();
            }

            DisplayUtil.syncNightMode();
            ApplicationInit.getLockView();
            // With the lock on, the unlock screen opens and the rest of startup waits for
            // showAfterUnlock.
            if (GestureLockChecker.isLockEnabled()) {
                unlockShown = true;
                Intent lockIntent = new Intent(this, UnlockGesturePasswordActivity.class);
                startActivity(lockIntent);
            }
            if (!unlockShown) {
                // Code 1100 after 500 ms chooses the start tab; the config load runs at the same
                // time.
                uiHandler.sendEmptyMessageDelayed(1100, 500L);
                StyleFormManager.loadZoneConfig(sessionData, hasVersion, new ShuChengPullListener(this, !noVersion));
            }
        }
    }

    /**
     * Converts a logical tab number to the tab bar's list index; with no bar it returns the input,
     * so mapTabIndex(1) is then 1.
     */
    int mapTabIndex(int logicalIndex) {
        return (homeTabProxy != null) ? homeTabProxy.toListIndex(logicalIndex) : logicalIndex;
    }

    /**
     * Does nothing until both the bar and the panel exist.
     */
    void bindLayout(ColorRelativeLayout backdrop) {
        if (homeTabProxy != null && backdrop != null) {
            homeTabProxy.attachTo(backdrop);
        }
    }

    /** Takes the tab bar off the panel, so the next bindLayout builds it with the icon style now set. */
    void updateIcon(RelativeLayout panel) {
        if (homeTabProxy != null && panel != null) {
            homeTabProxy.detach(panel);
        }
    }

    /**
     * Static form of bindLayout for callers holding a plain RelativeLayout; the layout is cast to
     * ColorRelativeLayout.
     */
    static void bindTabLayout(ShuCheng cheng, RelativeLayout layout) {
        if (cheng.homeTabProxy != null && layout != null) {
            cheng.homeTabProxy.attachTo((ColorRelativeLayout) layout);
        }
    }

    /**
     * In this class homeTabProxy is only ever assigned a BottomTabBar, so here this works as a
     * null check.
     */
    public final boolean isHomeTabShowing() {
        return this.homeTabProxy != null && this.homeTabProxy instanceof BottomTabBar;
    }

    @Override
    public final int getCurrentTab() {
        return this.currentTab;
    }

    public final void onShelfButtonClick() {
        // The dialog opens only when DisplayUtil allows showing the last-read entry.
        if (DisplayUtil.canShowLastRead()) {
            showShelfDialog();
        }
    }

    /**
     * Logs a statistics event, then attaches the dialog to the top child when it is a
     * BaseActivity, otherwise to the group itself.
     */
    final void showShelfDialog() {
        StatisticsHelper.onEvent(this, 10013, "书架_按钮_上次");
        Activity topActivity = getCurrentActivity();
        if (topActivity != null && topActivity instanceof BaseActivity) {
            new LastReadDialog(topActivity).show();
        } else {
            new LastReadDialog(this).show();
        }
    }

    public final void startNightGrayService() {
        Intent intent = new Intent(this, LoadNightGrayService.class);
        startService(intent);
    }

    public final void stopNightGrayService() {
        Intent intent = new Intent(this, LoadNightGrayService.class);
        stopService(intent);
    }

    /**
     * The checks run in priority order: Back closes an open menu over the shelf; backPending
     * forces double-tap exit; while the splash shows every key is dropped; Menu over the shelf
     * toggles the menu; Back goes to the top child; anything else takes the default path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Activity topActivity = getCurrentActivity();
        boolean handled = true;
        if (topActivity != null &&
                topActivity instanceof SuperBookshelfActivity &&
                slidingMenu != null &&
                slidingMenu.isMenuShowing() &&
                event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            BaseActivity baseActivity = (BaseActivity) topActivity;
            // canKeyBack(300L) lets the menu close only when the shelf allows it.
            if (baseActivity.canKeyBack(300L)) {
                slidingMenu.closeMenu();
            }
        } else if (backPending && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doubleTapExit();
        } else if (findViewById(R.id.loading).getVisibility() == View.VISIBLE) {
            // Returns false without passing the key on, so no key acts while the splash panel is
            // visible.
            handled = false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU &&
                topActivity != null && topActivity instanceof SuperBookshelfActivity) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                toggleMenu(true);
            }
        } else if (topActivity != null &&
                event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The child gets Back first; only when it returns false does the double-tap exit run.
            if (!topActivity.onKeyDown(event.getKeyCode(), event) &&
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                doubleTapExit();
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Example: a Back at 10000 ms stores 10000 and shows the tip; a Back at 11500 ms is within
     * 2000 ms, resets the time and exits; a Back at 12500 ms instead shows the tip again.
     */
    private void doubleTapExit() {
        if (System.currentTimeMillis() - lastBackTime < 2000) {
            lastBackTime = 0;
            exitApp();
        } else {
            lastBackTime = System.currentTimeMillis();
            ToastUtil.show(R.string.exit_tip);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The fling detector sees each touch first; the event goes to the normal dispatch only
        // when the detector does not consume it.
        return touchHandler.onTouchEvent(event) ? true : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // Only the volume keys reach the default handling
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return super.onKeyDown(keyCode, event);
            default:
                return true;
        }
    }

    /**
     * Posts code 10000 to retryHandler after 300 ms, up to three times.
     */
    final void scheduleRetry() {
        if (retryHandler != null && retryCount < 3) {
            retryCount++;
            retryHandler.sendEmptyMessageDelayed(10000, 300L);
        }
    }

    /**
     * Runs only when unlockShown is set, and clears it, so a second call does nothing; it posts
     * 1100 sooner than onCreate (100 ms).
     */
    public final void showAfterUnlock() {
        if (unlockShown) {
            boolean noVersion = VersionInfo.isEmpty(this.getString(R.string.version));
            unlockShown = false;
            uiHandler.sendEmptyMessageDelayed(1100, 100L);
            StyleFormManager.loadZoneConfig(sessionData, hasVersion, new ShuChengPullListener(this, !noVersion));
        }
    }

    /**
     * The login task runs on the base context and reports to the page listener.
     */
    final void fetchSessionState() {
        LoginTask task = new LoginTask(
                getBaseContext(),
                new ShuChengPageListener(this)
        );
        task.execute();
    }

    public static void refreshSession() {
        refreshSessionIfActive();
    }

    final void refreshSlideMenu() {
        if (slideMenuHelper != null) {
            slideMenuHelper.refreshPersonalData();
        }
    }

    /**
     * Refreshes the menu's personal data only when a session is logged in and a group exists.
     */
    public static void refreshSessionIfActive() {
        if (SessionManager.isLoggedIn() && instance != null) {
            instance.refreshSlideMenu();
        }
    }

    public static void checkSession() {
        SessionManager.isLoggedIn();
    }

    /**
     * Like the fields above, created during construction, so onCreate can post to uiHandler right
     * away.
     */
    Handler uiHandler = new ShuChengHandler(this);
    Handler pauseHandler = new LoadingHandler(this);
    private TabSelectListener dataListener = new ShuChengNavListener(this);
    private Handler retryHandler = new SessionStateHandler(this);
    private Handler timerHandler = new Handler();

    /**
     * False before setupSlidingMenu has built the menu.
     */
    final boolean isMenuOpen() {
        return slidingMenu != null && slidingMenu.isMenuVisible();
    }

    /**
     * Request codes checked in onActivityResult.
     */
    private static final int REQ_LOGIN = 1240;
    private static final int REQ_SETTINGS = 1220;

    /**
     * Shuts the app down in order: socket, all stacked activities, the parser, statistics, the
     * sign reminders (cancelled, then scheduled again), page stats, the opened flag, caches, and
     * finally the group itself.
     */
    final void exitApp() {
        SocketClient.getInstance().disconnect(true);
        ActivityStack.getInstance().finishAll();
        NdbParser.release();
        StatisticsHelper.flush();
        if (SettingManager.getInstance().isSignReminderEnabled()) {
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
        }
        PageStatTracker.getInstance().commit();
        // Clearing hasOpened stops the next launch from being taken for a relaunch and dropped in
        // onCreate.
        getSharedPreferences("APPINFO", Context.MODE_PRIVATE).edit().putBoolean("hasOpened", false).commit();
        CacheStore.clear();
        CoverLoader.getInstance().clear();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The slide menu helper gets the result first; the empty branch means it consumed it.
        if (slideMenuHelper != null && slideMenuHelper.onActivityResult(requestCode, resultCode, data)) {
        } else if (requestCode == REQ_LOGIN && SessionManager.isLoggedIn()) {
            TimeFormatter.sync(this);
        } else if (requestCode == REQ_SETTINGS) {
            firstRunPending = true;
            ApplicationInit.promptEnabled = (Boolean) CacheStore.get("PushInfo", "isFirstInstall", true, boolean.class);
            if (ApplicationInit.promptEnabled) {
                CacheStore.put("PushInfo", "isFirstInstall", false, boolean.class);
            }
            RequestHelper.requestCallUp(sessionData, 2);
            if (AppConfig.getInstance().isPermissionRequired()) {
                requestNecessaryPermissions();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null until code 1100 has looked the panel up.
     */
    @Override
    protected final ViewGroup getContainerView() {
        return shellPanel;
    }

    /**
     * When no guide is showing, sends message 0 with arg1 and arg2 both 1 after 100 ms; the
     * sliding menu is built here only without a permission step, since initAfterPermissions builds
     * it otherwise.
     */
    public final void onShelfResume() {
        if (!guideShown) {
            pauseHandler.sendMessageDelayed(pauseHandler.obtainMessage(0, 1, 1), 100L);
            if (AppConfig.getInstance().isPermissionRequired()) {
                requestNecessaryPermissions();
            }
        }
        if (!AppConfig.getInstance().isPermissionRequired()) {
            setupSlidingMenu();
        }
    }

    /**
     * Posts code 1109 after 100 ms if a live group and its handler exist.
     */
    public static void requestReload() {
        if (instance != null && instance.uiHandler != null) {
            instance.uiHandler.sendEmptyMessageDelayed(1109, 100L);
        }
    }

    /**
     * Looks the book store up in the activity stack and refreshes its pages if found.
     */
    final void refreshBookStore() {
        BaseActivity storeActivity = ActivityStack.getInstance().find(new BookStoreActivityFilter(this));
        if (storeActivity != null && storeActivity instanceof BookStoreActivity) {
            BookStoreActivity zoneHomeActivity = (BookStoreActivity) storeActivity;
            zoneHomeActivity.refreshPages();
        }
    }

    final void setSlidingEnabled(boolean enabled) {
        if (slidingMenu != null) {
            slidingMenu.setSlidingEnabled(enabled);
        }
    }

    /**
     * Counts onResumeHandled calls; onCreate may start it at 3.
     */
    private int resumeCount = 0;

    private OnMenuListener menuStateListener =
            new ShuChengSlideListener(this);

    private MenuFilter menuFilter =
            new SlidingMenuListener(this);

    private OnSlideListener slideStateListener =
            new SlideStateListener(this);

    /**
     * Tells the shelf it is ready, moves the main panel into the sliding menu, builds the menu
     * with its helper, then resumes downloads and handles a push or pending URL and a data URI.
     */
    private void setupSlidingMenu() {
        BaseActivity shelfActivity = ActivityStack.getInstance().find(new SuperBookshelfMatcherAlt(this));
        if (shelfActivity != null && shelfActivity instanceof SuperBookshelfActivity) {
            ((SuperBookshelfActivity) shelfActivity).onShelfReady();
        }

        slidingMenu = (SlidingMenu) findViewById(R.id.sliding_pane_layout);
        RelativeLayout mainPanel = (RelativeLayout) findViewById(R.id.panel_main);
        ViewGroup parent = (ViewGroup) mainPanel.getParent();
        // A view can have only one parent, so the panel is removed before it becomes the menu
        // content.
        parent.removeView(mainPanel);
        slidingMenu.setMode(0);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setTouchModeBehind(1);
        slidingMenu.setContent(mainPanel);
        if (getCurrentActivity() instanceof SuperBookshelfActivity) {
            SuperBookshelfActivity currentShelf = (SuperBookshelfActivity) getCurrentActivity();
            // Registers the view returned by the shelf's getIgnoredView with the menu.
            slidingMenu.addIgnoredView(currentShelf.getIgnoredView());
        }

        SlidingMenu menu = slidingMenu;
        View menuView = View.inflate(this, R.layout.layout_shelf_menu, null);
        slideMenuHelper = new ShelfSlideMenu(getCurrentActivity(), sessionData, menuView);
        menu.setMenu(menuView);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_sliding_menu);
        // Behind offset equals screen width minus the background drawable's width: on a 1080 px
        // screen with an 800 px drawable the offset is 280 px, the amount of the content left
        // showing.
        slidingMenu.setLeftBehindOffset(getResources().getDisplayMetrics().widthPixels - drawable.getIntrinsicWidth());

        slidingMenu.setShadowDrawable(R.drawable.slide_menu_shadow);
        slidingMenu.setShadowWidth(getResources().getDrawable(R.drawable.slide_menu_shadow)
                .getIntrinsicWidth());

        slidingMenu.setOnMenuListener(menuStateListener);
        slidingMenu.setMenuFilter(menuFilter);
        slidingMenu.setOnSlideListener(slideStateListener);

        if (shelfReady && shelfActivity != null && shelfActivity instanceof SuperBookshelfActivity) {
            ((SuperBookshelfActivity) shelfActivity).checkForUpdate();
            ((SuperBookshelfActivity) shelfActivity).onShelfHidden();
        }

        // Resumes queued downloads once the home screen is set up.
        DownloadQueue.getInstance().resumeAll();
        Intent intent = getIntent();
        // A push_type of 1 goes to the push dispatch screen with all extras copied, which takes
        // precedence over pendingUrl.
        if (intent != null && intent.getIntExtra("push_type", -1) == 1) {
            Intent intent1 = new Intent(this, PushDispatchActivity.class);
            intent1.putExtras(intent);
            startActivity(intent1);
        } else {
            if (!TextUtils.isEmpty(pendingUrl)) {
                DisplayUtil.openUrl(this, pendingUrl);
            }
        }

        // Code 1111 selects the book store tab and may show the last-read dialog.
        uiHandler.sendEmptyMessage(1111);

        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String dataUrl = data.toString();
                // Posted after 1111 on the same queue, so the link is handled after the tab is
                // selected.
                Message msg = Message.obtain(uiHandler, 1112);
                msg.obj = dataUrl;
                uiHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always true, so a recreated group skips the splash.
        outState.putBoolean(ALREADY_CREATED_KEY, true);
        outState.putInt(TAB_INDEX_KEY, this.currentTab);
        super.onSaveInstanceState(outState);
    }

    public ShelfSlideMenu getSlideMenuHelper() {
        return slideMenuHelper;
    }

    @Override
    public void finish() {
        super.finish();
        Logger.debug("$$  finish activity: " + getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends message 0 to pauseHandler two seconds after pausing.
        pauseHandler.sendEmptyMessageDelayed(0, 2000);
        guideShown = false;
    }

    public final void refreshMenuContent() {
        if (slideMenuHelper != null) {
            slideMenuHelper.loadRecommendData();
        }
    }

    @Override
    public void onSkinChanged(boolean nightMode) {
        // Reapplies the theme to the tab bar and refreshes the menu avatar; each is skipped if not
        // built yet.
        if (homeTabProxy != null) {
            homeTabProxy.applyTheme();
        }
        if (slideMenuHelper != null) {
            slideMenuHelper.refreshAvatar();
        }
    }

    @Override
    public final void onTabStateChanged(boolean fromTab, int tabIndex) {
        super.onTabStateChanged(fromTab, tabIndex);
        if (fromTab) {
            if (homeTabProxy != null) {
                homeTabProxy.selectTab(currentTab);
            }
        } else {
            Activity topActivity = getCurrentActivity();
            if (topActivity != null && homeTabProxy != null) {
                // Highlight the tab that belongs to the visible child activity
                int tab;
                if (topActivity instanceof SuperBookshelfActivity) {
                    tab = mapTabIndex(0);
                } else if (topActivity instanceof BookStoreActivity) {
                    tab = mapTabIndex(1);
                } else if (topActivity instanceof UserGradeActivity) {
                    tab = mapTabIndex(3);
                } else if (topActivity instanceof PyhActivity) {
                    tab = mapTabIndex(2);
                } else if (topActivity instanceof CommunityActivity) {
                    tab = mapTabIndex(4);
                } else if (topActivity instanceof SearchHomeActivity) {
                    tab = mapTabIndex(5);
                } else if (topActivity instanceof StyleActivity) {
                    // StyleActivity keeps tabIndex unless it is past tab 6: with identity mapping,
                    // tabIndex 7 becomes 1 while 3 stays 3.
                    tab = tabIndex > mapTabIndex(6) ? mapTabIndex(1) : tabIndex;
                } else {
                    // An unlisted child class leaves the tab bar unchanged.
                    return;
                }
                homeTabProxy.selectTabOptions(tab, false, true);
            }
        }
    }

    /**
     * Returns null when no group or slide menu helper exists yet.
     */
    public static NdPersonalData getNdPersonalData() {
        if (instance != null && instance.getSlideMenuHelper() != null) {
            return instance.getSlideMenuHelper().getPersonalData();
        }
        return null;
    }

    /**
     * False whenever the group or its menu helper is missing.
     */
    public static boolean isSlideMenuVisible() {
        if (instance != null && instance.slideMenuHelper != null) {
            return instance.isMenuOpen();
        }
        return false;
    }

    /**
     * Opens the user center in the slide menu of the live group.
     */
    public static void showFilterResult() {
        if (instance != null) {
            instance.slideMenuHelper.openUserCenter();
        }
    }

    @Override
    protected void onDestroy() {
        // Always unregistered first, because onCreate registers it before the relaunch check.
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }
        // A dropped relaunch stops here so the running group's services, statics and shared state
        // are left alone.
        if (relaunchDropped) {
            super.onDestroy();
            return;
        }
        if (!SettingManager.getInstance().isGrayModeDisabled()) {
            stopNightGrayService();
        }

        DisplayUtil.syncNightMode();
        if (slideMenuHelper != null) {
            slideMenuHelper.release();
        }
        super.onDestroy();
        PhysicalConfigLoader.clearCache();
        if (loader != null) {
            loader.release();
            loader = null;
        }
        if (loadingController != null) {
            loadingController.close();
            loadingController = null;
        }
        if (uiHandler != null) {
            // Drops pending code 1106 messages so none run after teardown.
            uiHandler.removeMessages(1106);
        }
        ExecutorManager.getInstance().cancelAll();
        SequenceCounter.getInstance().reset();
        LoaderHelper.clear();
        // Clearing instance and alreadyCreated lets the next creation show the splash and take
        // over the static field.
        instance = null;
        alreadyCreated = false;
        BookshelfFileObserver.getInstance().stopWatching();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingUrl = getIntent().getStringExtra("intent_url");
        if (!TextUtils.isEmpty(pendingUrl)) {
            // With a URL, the menu closes without animation, the current tab is reselected with
            // reloadPending set, and the URL is opened.
            if (isMenuOpen()) {
                toggleMenu(false);
            }
            if (homeTabProxy != null) {
                reloadPending = true;
                homeTabProxy.selectTab(currentTab);
            }
            DisplayUtil.openUrl(this, pendingUrl);
        }
        if (slideMenuHelper != null) {
            slideMenuHelper.refreshPersonalData();
        }
    }

    public final void toggleMenu(boolean animate) {
        // isClickAllowed, keyed on the content view's hash with a 350 ms window, keeps rapid calls
        // from toggling twice.
        if (slidingMenu != null && DisplayUtil.isClickAllowed(slidingMenu.getContent().hashCode(), 350)) {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.showContent(animate);
            } else {
                slidingMenu.showMenu(animate);
            }
        }
    }

    // ////////////////////////权限///////////////////////////////////////////////////////////////////
    private synchronized void requestNecessaryPermissions() {
        PermissionBuilder permissionBuilder = new PermissionBuilder(this);
        permissionBuilder.setLevel(PermissionLevel.NECESSARY);
        PermissionStatus permissionStatus = permissionBuilder.build();
        if (permissionStatus.needsRequest()) {
            permissionStatus.request(new ExitCallback(this));
        } else {
            initAfterPermissions();
        }
    }

    final synchronized void initAfterPermissions() {
        Application application = getApplication();
        if (application != null && application instanceof ApplicationInit) {
            ApplicationInit applicationInit = (ApplicationInit) application;
            applicationInit.initModules();
            // Initializes the application's modules, then starts the application init thread for
            // the rest.
            ApplicationInitThread initThread = new ApplicationInitThread(this, applicationInit);
            initThread.start();
        }
        // Starts the first of at most three delayed retries.
        scheduleRetry();
        if (AppConfig.getInstance().isPreloadEnabled()) {
            StringResolver.load();
        }

        if (!AppConfig.getInstance().isPushDisabled()) {
            Intent intent = new Intent("com.qd.smreader.PushNotificationReceiver.PushNotification");
            intent.putExtra("push_notification_flag", 0);
            // PendingIntent matching ignores extras, so with the same action and request code 0
            // this cancels the alarm set by an earlier run before a new one is set.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) ApplicationInit.appContext.getSystemService(ALARM_SERVICE);
            am.cancel(pendingIntent);
            SharedPreferences preferences = ApplicationInit.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
            // The interval is stored in hours: the default 4 gives 4 * 3,600,000 = 14,400,000 ms;
            // a custom interval from NotificationConfig replaces it.
            long persistDate = preferences.getInt("PushTimeInterval", 4) * 60 * 60 * 1000;
            if (NotificationConfig.getInstance().hasCustomInterval()) {
                persistDate = NotificationConfig.getInstance().getPushInterval();
            }

            Intent intentNoti = new Intent("com.qd.smreader.PushNotificationReceiver.PushNotification");
            intentNoti.putExtra("push_notification_flag", 1);
            PendingIntent sendIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) ApplicationInit.appContext.getSystemService(ALARM_SERVICE);
            // The repeating wake-up alarm first fires one interval from now.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + persistDate, persistDate, sendIntent);
        }

        ActivityStack.getInstance().find(new SuperBookshelfMatcher(this));

        // Only the first stack entry is checked; it gets a storage access check when it is the
        // shelf.
        BaseActivity baseActivity = ActivityStack.getInstance().get(0);
        if (baseActivity != null && baseActivity instanceof SuperBookshelfActivity) {
            ((SuperBookshelfActivity) baseActivity).checkStorageAccess();
        }

        // Builds the sliding menu as the last step after permissions.
        setupSlidingMenu();
    }

    @Override
    protected void onResume() {
        // Passes true, so only the first-run branch of onResumeHandled can run from a normal
        // resume.
        onResumeHandled(true);
        super.onResume();
    }

    /**
     * Opens the user center when first run is pending, the menu is closed and resumeCount is above
     * 5: from 0 that is the seventh call, from 3 the fourth; the shelf reload branch needs
     * preventGuide false, no shown tip and a count above 3.
     */
    public final void onResumeHandled(boolean preventGuide) {
        if (preventGuide || GuideTipPopup.isTipShown(GuideTipType.shelf_community.toString()) ||
                resumeCount <= 3) {
            if (firstRunPending && slidingMenu != null && !slidingMenu.isMenuShowing() && resumeCount > 5) {
                slideMenuHelper.openUserCenter();
            }
        } else {
            if (!GuideTipPopup.isTipShown(GuideTipType.shelf_community.toString())
                    && slidingMenu != null && !slidingMenu.isMenuShowing()) {
                Activity activity = getCurrentActivity();
                if (activity != null && activity instanceof NewBookshelf) {
                    ((NewBookshelf) activity).reloadShelf();
                }
            }
        }

        // Counted on every call, whichever branch ran.
        resumeCount++;
    }

    /** Runs once, when the splash has gone and the tabs exist: the start steps the shelf tab would run. */
    final void initAfterLoading() {
        if (getCurrentActivity() == null) {
            return;
        }
        startTime = 0;
        // A null menu means setupSlidingMenu has not run, so onShelfResume is called instead of
        // building the menu twice.
        if (slidingMenu == null) {
            onShelfResume();
        }
    }

    /** After a login: checks for an app update from the shelf, once per shelf. */
    final void checkVersion() {
        Activity activity = getCurrentActivity();
        if (shelfReady && activity instanceof SuperBookshelfActivity) {
            ((SuperBookshelfActivity) activity).checkForUpdate();
        }
    }

    /** After a login: shows the last-read dialog if it waited for the login. */
    public static void showPendingDialog() {
        if (pendingFlag && instance != null) {
            // The flag is cleared before the dialog opens, so a second call shows nothing.
            pendingFlag = false;
            instance.showShelfDialog();
        }
    }

    public final void markFirstRun() {
        firstRunPending = true;
    }

    public static void setSlidingEnabledStatic(boolean enabled) {
        if (instance != null && instance.slidingMenu != null) {
            instance.slidingMenu.setSlidingEnabled(enabled);
        }
    }

    /**
     * Acts only for a child whose parent is this group with a tab bar: 0 shows the bar, 8 hides
     * it, and any other value is ignored.
     */
    public static void handleTabRequest(Activity sender, int tabId) {
        if (sender != null) {
            Activity parent = sender.getParent();
            if (parent != null &&
                    parent instanceof ShuCheng &&
                    ((ShuCheng) parent).homeTabProxy != null) {
                switch (tabId) {
                    case 0: {
                        ShuCheng shuCheng = (ShuCheng) parent;
                        if (shuCheng.homeTabProxy != null) {
                            shuCheng.homeTabProxy.show();
                        }
                        break;
                    }
                    case 8: {
                        ShuCheng shuCheng = (ShuCheng) parent;
                        if (shuCheng.homeTabProxy != null) {
                            shuCheng.homeTabProxy.hide();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles uiHandler codes; any code not listed here is ignored.
     */
    static void dispatchUiMessage(ShuCheng cheng, Message message) {
        int what = message.what;
        if (what == 1100) {
            // Marks the guide as shown when it is enabled and due; onShelfResume then holds back.
            if (AppConfig.getInstance().isGuideEnabled() && GuideStateManager.getInstance().shouldShowGuide()) {
                cheng.guideShown = true;
            }
            // Without a permission step the session is fetched now; otherwise it waits for the
            // grant.
            if (!AppConfig.getInstance().isPermissionRequired()) {
                cheng.fetchSessionState();
            }
            cheng.shellPanel = (ViewGroup) cheng.findViewById(R.id.panel_shell);
            // A URL or a non-zero saved tab sends message 0 to pauseHandler after 500 ms.
            if ((cheng.pendingUrl != null || cheng.currentTab != 0) && cheng.pauseHandler != null) {
                cheng.pauseHandler.sendEmptyMessageDelayed(0, 500L);
            }
            // A pending URL always lands on the book store tab; otherwise the saved tab is
            // selected.
            if (cheng.pendingUrl != null) {
                if (cheng.homeTabProxy != null) {
                    cheng.homeTabProxy.selectTab(cheng.mapTabIndex(1));
                }
            } else if (cheng.homeTabProxy != null) {
                if (cheng.currentTab == cheng.mapTabIndex(1)) {
                    cheng.homeTabProxy.selectTab(cheng.mapTabIndex(1));
                } else {
                    cheng.homeTabProxy.selectTab(cheng.currentTab);
                }
            }
            // Passes the static instance, not the argument, to the home watcher.
            HomeWatcher.getInstance().attach(instance, cheng.homeStateListener);
        } else if (what == 1101) {
            if (cheng.homeTabProxy != null) {
                cheng.homeTabProxy.selectTab(cheng.mapTabIndex(0));
            }
        } else if (what == 1102) {
            if (cheng.isMenuOpen()) {
                cheng.toggleMenu(false);
            }
        } else if (what == 1104) {
            cheng.exitApp();
        } else if (what == 1108) {
            Activity topActivity = cheng.getCurrentActivity();
            if (topActivity instanceof BaseActivity) {
                ((BaseActivity) topActivity).hideWaiting();
            }
            cheng.uiHandler.sendEmptyMessageDelayed(1105, 2500L);
        } else if (what == 1107) {
            Activity topActivity = cheng.getCurrentActivity();
            if (topActivity instanceof BaseActivity) {
                ((BaseActivity) topActivity).showWaiting(R.string.comment_signing, true);
            }
        } else if (what == 1109) {
            if (instance != null) {
                if (instance.getCurrentActivity() instanceof SuperBookshelfActivity) {
                    ActivityStack.getInstance().remove(instance.getCurrentActivity());
                }
                cheng.refreshBookStore();
                if (instance.isMenuOpen()) {
                    instance.reopenPending = true;
                    instance.toggleMenu(false);
                } else if (instance.homeTabProxy != null) {
                    instance.homeTabProxy.selectTab(1);
                }
            }
        } else if (what == 1110) {
            // arg1 carries the tab set by switchTabDelayed; the top child is removed before the
            // switch.
            int tab = message.arg1;
            Activity topActivity = cheng.getCurrentActivity();
            if (topActivity != null) {
                ActivityStack.getInstance().remove(topActivity);
            }
            if (cheng.isMenuOpen()) {
                cheng.toggleMenu(false);
            }
            if (cheng.homeTabProxy != null) {
                cheng.homeTabProxy.selectTab(tab);
            }
        } else if (what == 1111) {
            if (cheng.homeTabProxy != null) {
                cheng.homeTabProxy.selectTabOptions(1, true, false);
            }
            if (DisplayUtil.canShowLastRead()) {
                ApplicationInit.getLockView();
                if (!GestureLockChecker.isLockEnabled()) {
                    cheng.showShelfDialog();
                }
            }
        } else if (what == 1112) {
            Object obj = message.obj;
            if (obj != null && obj instanceof String) {
                String url = (String) obj;
                if (!TextUtils.isEmpty(url) && url.startsWith("smreader://")) {
                    String action = url.substring("smreader://".length());
                    // Without href=, the whole action goes to the action dispatcher.
                    if (!action.contains("href=")) {
                        NdActionDispatcher.create(cheng).handleUrlWithClickId(null, action, null, null, true, 0L);
                    } else {
                        // Link carrying a book id and a resource type
                        String[] params = action.split("&");
                        if (params != null) {
                            String bookId = "";
                            int resType = 5;
                            for (String param : params) {
                                // Keys match case-insensitively through the lowercase prefix;
                                // split on "=" keeps only the text up to the next "=", so
                                // "bookid=a=b" yields "a".
                                if (param.toLowerCase(Locale.getDefault()).startsWith("bookid=")) {
                                    String[] pair = param.split("=");
                                    if (pair != null && pair.length >= 2 && !TextUtils.isEmpty(pair[1].trim())) {
                                        try {
                                            // A malformed percent escape throws
                                            // IllegalArgumentException, which is logged and leaves
                                            // bookId unchanged.
                                            bookId = URLDecoder.decode(pair[1].trim());
                                        } catch (IllegalArgumentException e) {
                                            Logger.debug("bad bookid param: " + e.getMessage());
                                        }
                                    }
                                } else if (param.toLowerCase(Locale.getDefault()).startsWith("restype=")) {
                                    String[] pair = param.split("=");
                                    if (pair != null && pair.length >= 2 && !TextUtils.isEmpty(pair[1].trim())) {
                                        try {
                                            // NumberFormatException is a subclass of
                                            // IllegalArgumentException, so a non-numeric restype
                                            // is caught too and 5 stays.
                                            resType = Integer.valueOf(URLDecoder.decode(pair[1].trim()));
                                        } catch (IllegalArgumentException e) {
                                            Logger.debug("bad restype param: " + e.getMessage());
                                        }
                                    }
                                }
                            }
                            DisplayUtil.openInternalUrl(cheng, DisplayUtil.buildBookUrl(resType, bookId));
                        }
                    }
                }
            }
        } else if (what == 1113) {
            // Reads isFirstInstall with default true; a call-up request of type 1 is sent only
            // once it has been set false.
            ApplicationInit.promptEnabled = (Boolean) CacheStore.get("PushInfo", "isFirstInstall", true, boolean.class);
            if (!ApplicationInit.promptEnabled) {
                RequestHelper.requestCallUp(new NdDataHandler(), 1);
            }
        }
    }

    /**
     * "BOOK_SHOP" opens the store; any other URL opens a style page with that URL; with no URL an
     * existing child is restored, else the store starts.
     */
    static void openStartPage(ShuCheng cheng) {
        if (cheng.pendingUrl != null) {
            if (cheng.pendingUrl.equals("BOOK_SHOP")) {
                cheng.startChildActivity(BookStoreActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("code_visit_url", cheng.pendingUrl);
                bundle.putBoolean("from_book_shop", true);
                cheng.launchChildActivity(null, StyleActivity.class, bundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
            // Consumed here, so a later start page does not reopen the same URL.
            cheng.pendingUrl = null;
        } else if (cheng.hasChildActivity()) {
            cheng.restoreChildActivity();
        } else {
            Bundle bundle = new Bundle();
            // Stored as a boolean under the tab key: the restored flag, not a tab number.
            bundle.putBoolean(TAB_INDEX_KEY, cheng.restored);
            cheng.startChildActivity(BookStoreActivity.class, bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
    }

    // The main panel sits inside the sliding menu only on the first tab
    static void moveMainPanel(ShuCheng cheng, int tab) {
        // Needs the panel to have a parent and the menu to exist, so it does nothing before
        // setupSlidingMenu.
        RelativeLayout mainPanel = (RelativeLayout) cheng.findViewById(R.id.panel_main);
        if (mainPanel != null && mainPanel.getParent() != null && cheng.slidingMenu != null) {
            // Tab 0 moves the panel into the menu and enables sliding; tabs 1, 4 and 5 take it out
            // and disable sliding; any other tab leaves both unchanged.
            switch (tab) {
                case 0:
                    if (!(mainPanel.getParent() instanceof CustomViewAbove)) {
                        ((ViewGroup) mainPanel.getParent()).removeView(mainPanel);
                        cheng.slidingMenu.setContent(mainPanel);
                    }
                    cheng.setSlidingEnabled(true);
                    break;
                case 1:
                case 4:
                case 5:
                    if (mainPanel.getParent() instanceof CustomViewAbove) {
                        ((ViewGroup) mainPanel.getParent()).removeView(mainPanel);
                        // Adding at the menu's own index places the panel just before the menu in
                        // the parent's child order.
                        int index = ((ViewGroup) cheng.slidingMenu.getParent()).indexOfChild(cheng.slidingMenu);
                        ((ViewGroup) cheng.slidingMenu.getParent()).addView(mainPanel, index);
                    }
                    cheng.setSlidingEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts code 1110 with the tab in arg1 after 100 ms; tabType is passed on to the tab bar as
     * given.
     */
    public final void switchTabDelayed(int tabType) {
        Message msg = uiHandler.obtainMessage();
        msg.what = 1110;
        msg.arg1 = tabType;
        uiHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Null before the first onCreate and after onDestroy.
     */
    public static ShuCheng getInstance() {
        return instance;
    }

    public TabBarController getHomeTabProxy() {
        return homeTabProxy;
    }

}
