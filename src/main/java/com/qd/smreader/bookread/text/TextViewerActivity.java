package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.qd.netprotocol.SystemBoxManager;
import com.qd.smreader.AppConfig;
import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.bookread.text.textpanel.StateBannerView;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.TextDrawPullDownGroup;
import com.qd.smreader.bookshelf.synopsis.SynopsisActivity;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.GlobalPushReadView;
import com.qd.smreader.common.view.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Reader screen for a text book. Most fields are created in onCreate after the orientation check,
 * so on the early-return path they stay null. Code that runs later (onStart, menu setup) must
 * tolerate that.
 */
public class TextViewerActivity extends ViewerActivity {
   static com.qd.smreader.favorite.data.FavoriteEntry favoriteEntry;
   public static boolean enabled = true;
   private FrameLayout mainLayout;
   ReaderPanel readerPanel;
   com.qd.smreader.setting.SettingManager settings;
   Resources resources;
   com.qd.smreader.common.data.DataHandler dataHandler;
   com.qd.smreader.common.widget.dialog.CustomDialog customDialog;
   StateBannerView bannerView;
   private com.qd.smreader.bookread.text.textpanel.SystemEventMonitor textPanel;
   boolean needJumpNext;
   FrameLayout browseLayout;
   private ViewGroup parentLayout;
   com.qd.smreader.setting.popup.brightness.ReadMenuPopup popMenu;
   com.qd.smreader.setting.popup.brightness.BrightnessPopup subMenu;
   com.qd.smreader.setting.popup.read.ReadSettingPopup menuHelper;
   MenuClickListener menuListener;
   TextDrawPullDownGroup pullDownGroup;
   private com.qd.smreader.bookread.text.autoscroll.AutoScroller autoScroller;
   com.qd.smreader.bookread.text.autoscroll.ScrollController scrollController;
   PopupWindow bookmarkPopup;
   PopupWindow notePopup;
   PopupWindow noteMenuPopup;
   private com.qd.smreader.common.widget.dialog.CustomDialog dialog;
   private View textSizeInclude;
   private TextView textSizeView;
   private int fontSize;
   private float scrollOffset;
   com.qd.smreader.common.ReaderNoteDialog floatingMenu;
   com.qd.smreader.common.RollingBarController percentBanner;
   boolean pendingRefresh;
   public boolean autoScroll;
   private com.qd.smreader.zone.ndaction.ChapterOpener chapterOpener;
   private View guideView;
   String pendingAlias;
   String note;
   GlobalPushReadView globalPushView;
   private com.qd.smreader.zone.novelzone.ChapterInfo chapterInfo;
   private com.qd.smreader.common.ResourceHolder resourceHolder;
   com.qd.smreader.zone.loder.ChapterLoader loader;
   private float touchOffset;
   public int autoPlaybookState;
   public long bookOpenTime;
   public TextReaderViewHolder skinHelper;
   com.qd.smreaderlib.book.ChapterFile bookBuffer = null;
   TextDraw textDraw = null;
   private int pageCount = 0;
   private long lastOffset = 0L;
   volatile boolean loadingFlag = false;
   private com.qd.smreader.common.cache.ProgressCache progressCache = new com.qd.smreader.common.cache.ProgressCache();
   View searchPanel = null;
   Button searchButton = null;
   EditText keywordText = null;
   Animation showAnim = null;
   Animation hideAnim = null;
   File bookFile = null;
   boolean bitmapReady = true;
   float pageRatio = 0.0F;
   private View headJumpView = null;
   private View endJumpView = null;
   String jumpTargetName = null;
   boolean pageTurnEnabled = true;
   boolean pageTurning = false;
   String pendingChapterPath = null;
   com.qd.smreaderlib.book.BookFile pageCache = null;
   boolean readPending = false;
   int pageSeq = 0;
   boolean jumpPending = false;
   boolean reloadPending = false;
   private boolean chapterLoaded = false;
   private Book book = null;
   long jumpProgress = 0L;
   private Bundle savedState = null;
   private Bundle extraState = null;
   long lastClickTime = 0L;
   StringBuffer searchBuffer = null;
   int searchIndex = 0;
   private int indexOffset = 0;
   int selectedIndex = -1;
   int stepSize = 0;
   private float lastBattery = -1.0F;
   private int orientationState = 0;
   boolean scrollLocked = false;
   private long charOffset = 0L;
   private boolean loadFailed = false;
   boolean listenScreen = false;
   public com.qd.smreader.listen.ReaderListenController listenController = null;
   public int jumpState = 0;
   Boolean boxedFlag = false;
   String searchKeyword = null;
   String lastKeyword = null;
   com.qd.smreader.bookread.text.textpanel.TextSelection textSelection = null;
   long lastDrawTime = 0L;
   private int screenWidth = -1;
   private int screenHeight = -1;
   boolean autoPlayPending = false;
   private boolean menuIsShowing = false;
   private boolean isMenuVisible = false;
   private boolean shouldStopListenerThread = false;
   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   boolean showMenuOnStart = false;
   boolean menuRefreshed = false;
   boolean chapterSwitching = false;
   private com.qd.smreader.bookread.text.textpanel.SystemEventListener systemEventListener = new SystemEventHandler(this);
   ServiceConnection serviceConnection = new ReaderServiceConnection(this);
   SaleListener saleListener = new SaleListenerImpl(this);
   Handler mainHandler = new MainHandler(this);
   View.OnClickListener menuClickListener = new MenuItemClickListener(this);
   private View.OnClickListener settingClickListener = new SettingClickListener(this);
   private final BroadcastReceiver receiver = new ScreenReceiver(this);
   private Handler shareHandler = new ActionMessageHandler(this);
   int pullMode = 3;
   int refreshThreshold = 30;
   View.OnClickListener searchClickListener = new SearchClickListener(this);
   private View.OnClickListener otherJumpClick = new OtherJumpClickListener(this);
   private View.OnClickListener bookmarkClickListener = new BookmarkClickListener(this);
   boolean jumpRequested = false;
   private View.OnClickListener readModeClickListener = new ReadModeClickListener(this);
   private com.qd.smreader.bookread.text.tts.TtsListener ttsListener = new PlayerListener(this, (byte) 0);
   com.qd.smreader.bookread.text.autoscroll.PageTurnListener pageTurnListener = new PageTurnHandler(this, (byte) 0);
   private com.qd.smreader.bookread.text.autoscroll.RollingListener rollingListener = new ReadingStateListener(this, (byte) 0);
   public Handler uiHandler = new ZoomHandler(this);
   private Handler downloadDrawHandler = new DownloadDrawHandler(this);
   private Handler drawHandler = new DrawHandler(this);
   Handler refreshHandler = new RefreshHandler(this);
   Handler progressHandler = new ProgressHandler(this);
   private Handler initFinishHandler = new InitFinishHandler(this);
   private Handler adjustHandler = new AdjustHandler(this);
   private Handler toolControlHandler = new ToolControlHandler(this);
   com.qd.smreader.zone.loder.LoaderListener downloadListener = new DownloadListener(this);
   com.qd.smreader.zone.loder.LoaderListener chapterDownloadListener = new ChapterDownloadListener(this);
   Handler loadHandler = new LoadHandler(this);
   private com.qd.smreader.common.NoteDialogCallback noteDialogCallback = new NoteDialogCallbackImpl(this);
   private com.qd.smreader.common.RollingBarCallback rollingBarCallback = new RollingBarCallbackImpl(this);
   View.OnClickListener infoClickListener = new InfoClickListener(this);
   com.qd.smreader.listen.ListenCallback listenCallback = new ListenCallbackImpl(this);
   MenuCallback menuCallback = new MenuCallback(this, (byte) 0);
   Handler delayHandler = new DelayHandler(this);
   private boolean guideShown = false;
   private View.OnClickListener moreClickListener = new MoreClickListener(this);
   ArrayList<ChapterItem> chapterList = null;
   boolean chaptersLoaded = false;
   boolean fontChanged = false;
   private com.qd.smreader.bookread.text.textpanel.HeaderRefreshListener headerRefreshListener = new PageHeaderRefreshListener(this);
   com.qd.smreader.common.guide.GuideCallback guideListener = new GuideCallbackImpl(this);
   private SystemBoxManager.GlobalPushDataListener pushDataListener = new ReaderPushDataListener(this);
   SideListener sideListener = new SideListener(this, (byte) 0);

   /**
    * Applies orientation setting 0 and returns setScreen's result.
    */
   static boolean resetScreenOrientation(TextViewerActivity activity) {
      return activity.setScreen(0);
   }

   /**
    * Static setters like this one let code that holds only the activity reset a flag.
    */
   static void clearReadPending(TextViewerActivity activity) {
      activity.readPending = false;
   }

   static void clearJumpPending(TextViewerActivity activity) {
      activity.jumpPending = false;
   }

   static void clearScrollLocked(TextViewerActivity activity) {
      activity.scrollLocked = false;
   }

   static void clearListenScreen(TextViewerActivity activity) {
      activity.listenScreen = false;
   }

   static void clearNeedJumpNext(TextViewerActivity activity) {
      activity.needJumpNext = false;
   }

   static void clearChapterSwitching(TextViewerActivity activity) {
      activity.chapterSwitching = false;
   }

   @Override
   public com.qd.smreader.ActivityType getActivityType() {
      return com.qd.smreader.ActivityType.text_view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      com.qd.smreaderlib.util.Logger.e("on create start ");
      // Window features must be requested before setContentView. Feature 1 removes the title bar.
      this.requestWindowFeature(1);
      // 18 is ADJUST_RESIZE (16) plus STATE_HIDDEN (2): the keyboard starts hidden and the window
      // resizes for it.
      this.getWindow().setSoftInputMode(18);
      this.browseLayout = (FrameLayout) View.inflate(this, com.qd.smreader.R.layout.textbrowser, null);
      com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter.getInstance().setDisplayMetrics(this.getResources().getDisplayMetrics());
      // Any running split is stopped before the split service is started again.
      SmartSplitChapter.stopSplitting();
      Intent splitIntent = new Intent(this.getApplicationContext(), SmartSplitChapter.class);
      this.getApplicationContext().startService(splitIntent);
      // savedState stays null on a fresh start. Later branches use that null to tell fresh from
      // restored.
      if (savedInstanceState != null) {
         this.savedState = savedInstanceState;
      }

      this.settings = com.qd.smreader.setting.SettingManager.getInstance();
      this.setContentView(this.browseLayout);
      parentLayout = (ViewGroup) this.browseLayout.getParent();
      this.mainLayout = (FrameLayout) this.findViewById(com.qd.smreader.R.id.main);
      this.textSizeInclude = this.findViewById(com.qd.smreader.R.id.text_size_include);
      this.textSizeView = (TextView) this.findViewById(com.qd.smreader.R.id.text_size);
      this.skinHelper = new TextReaderViewHolder(this);
      this.pullDownGroup = (TextDrawPullDownGroup) this.findViewById(com.qd.smreader.R.id.scrollView);
      this.pullDownGroup.setMode(3);
      this.pullDownGroup.removeFooterView();
      this.pullDownGroup.hideErrorView();
      this.pullDownGroup.setDeltaXCheck(true);
      this.pullDownGroup.setOnHeaderViewRefreshListener(this.headerRefreshListener);
      this.browseLayout.setFocusable(true);
      isNeedSkinSwitch = false;
      // Synopsis and sidebar screens on the stack are closed when the reader opens.
      Activity synopsis = com.qd.smreader.common.ActivityStack.getInstance().find(new SynopsisFinder(this));
      if (synopsis != null && synopsis instanceof SynopsisActivity) {
         synopsis.finish();
      }

      Activity sidebar = com.qd.smreader.common.ActivityStack.getInstance().find(new SidebarFinder(this));
      if (sidebar != null && sidebar instanceof SidebarActivity) {
         sidebar.finish();
      }

      screen_set = this.settings.getScreenOrientation();
      // Restoring a listen screen skips the orientation check. Otherwise, when the stored
      // orientation setting and the requested orientation disagree, the setting is applied and
      // onCreate stops right after the super call. super.onCreate must run on every path, or
      // Android throws.
      if (this.savedState != null && this.savedState.getBoolean("isListenScreen", false)) {
         this.listenScreen = true;
      } else if ((screen_set == 1) == (this.getRequestedOrientation() != 0)) {
         this.setScreen(screen_set);
         super.onCreate(savedInstanceState);
         return;
      }

      // Read before super.onCreate, so it is set before any menu setup can check it.
      this.showMenuOnStart = this.getIntent().getBooleanExtra("needShowMenu", false);
      super.onCreate(savedInstanceState);
      com.qd.smreaderlib.util.Logger.e("draw oncreate ... ");
      this.dataHandler = new com.qd.smreader.common.data.DataHandler();
      this.resources = this.getResources();
      this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
      this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
      String path;
      int chapter;
      // For an online book, key_primeval_url wins and always opens chapter 0. Without it, the URL
      // and chapter come from key_entity. A non-numeric chapter index there makes parseInt throw
      // NumberFormatException.
      if (this.isOnlineBook()) {
         path = this.getIntent().getStringExtra("key_primeval_url");
         if (path == null) {
            com.qd.smreader.zone.ndaction.ActionParams params = (com.qd.smreader.zone.ndaction.ActionParams) this.getIntent()
                  .getSerializableExtra("key_entity");
            path = params.getUrl();
            if (!TextUtils.isEmpty(params.getChapterIndex())) {
               chapter = Integer.parseInt(params.getChapterIndex());
            } else {
               chapter = 0;
            }
         } else {
            chapter = 0;
         }
      } else {
         path = this.getIntent().getExtras().getString("absolutePath");
         chapter = this.getIntent().getIntExtra("chapterIndex", 0);
      }

      // The draw cache is loaded before TextDraw is built, so the header/footer painter already
      // has page info and text height for the first draw. An invalid or absent cache leaves the
      // painter untouched.
      com.qd.smreader.bookread.text.textpanel.cache.DrawCacheManager.getInstance().load(path, chapter);
      com.qd.smreader.bookread.text.textpanel.cache.DrawCache drawCache = com.qd.smreader.bookread.text.textpanel.cache.DrawCacheManager.getInstance().getCache();
      if (drawCache != null && drawCache.isValid()) {
         com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter.getInstance().applyPageInfo(drawCache.getPageInfo());
         com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter.getInstance().setTextHeight(drawCache.getDrawConfig().getTextHeight());
      }

      com.qd.smreaderlib.util.Logger.e("load draw cache complete ... ");
      RelativeLayout browserLayout = (RelativeLayout) this.findViewById(com.qd.smreader.R.id.textbrowseview);
      // A TextDraw already in the layout under id 10011 is reused and reset. A new one gets that
      // id so the next lookup finds it. Only the new one sets the bookmark marker on the pull-down
      // group.
      if (browserLayout.findViewById(10011) != null) {
         this.textDraw = (TextDraw) browserLayout.findViewById(10011);
         this.textDraw.init(this, textSource, true, this.pullDownGroup);
         this.resetTextDraw();
      } else {
         this.textDraw = new TextDraw(this);
         this.textDraw.init(this, textSource, true, this.pullDownGroup);
         this.textDraw.setId(10011);
         this.pullDownGroup.setMarked(this.hasBookmark());
         this.addTextDraw(browserLayout);
      }

      this.textDraw.setToolControlHandler(this.toolControlHandler);
      com.qd.smreaderlib.util.Logger.e("add textdraw complete ... ");
      this.textDraw.setOnTtsListener(this.ttsListener);
      this.textDraw.setOnRollingListener(this.rollingListener);
      this.textDraw.setDrawBookCacheState(true);
      this.textDraw.setinitFinishHandler(this.initFinishHandler);

      // Receiver registration failure is logged and creation continues.
      try {
         IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
         filter.addAction("android.intent.action.SCREEN_ON");
         filter.addAction("android.intent.action.SCREEN_OFF");
         this.registerReceiver(this.receiver, filter);
      } catch (Throwable e) {
         com.qd.smreaderlib.util.Logger.trace(e);
      }

      com.qd.smreader.util.DisplayUtil.setupWindow(this);
      com.qd.smreader.setting.ReadSession.begin();
      this.textPanel = new com.qd.smreader.bookread.text.textpanel.SystemEventMonitor(this);
      this.textPanel.setListener(this.systemEventListener);
      com.qd.smreader.util.DisplayUtil.setupDecorView(this.getWindow().getDecorView());
      this.needJumpNext = this.getIntent().getBooleanExtra("need_to_jump_next", false);
      // After a restore with booleanLabel set, the intent's jump state is ignored so the jump is
      // not repeated.
      if (this.savedState != null && booleanLabel) {
         this.jumpState = 0;
      } else {
         this.jumpState = this.getIntent().getIntExtra("key_jump_state", 0);
      }

      // Any pending jump opens without a transition animation.
      if (this.jumpState != 0) {
         this.overridePendingTransition(0, 0);
      }

      // A chapter opener is made only for online books when waiting is skipped.
      if (com.qd.smreader.zone.ndaction.ChapterOpener.skipWaiting && this.isOnlineBook()) {
         this.chapterOpener = new com.qd.smreader.zone.ndaction.ChapterOpener(this,
               (com.qd.smreader.zone.ndaction.ActionParams) this.getIntent().getSerializableExtra("key_entity"),
               this.getIntent().getBooleanExtra("key_create_ndl", false));
      }

      // If creating the note dialog or percent bar throws, the error is logged and these fields
      // may stay null.
      try {
         this.floatingMenu = com.qd.smreader.common.ReaderNoteDialog.create(this, this.mainLayout);
         this.floatingMenu.setCallback(this.noteDialogCallback);
         this.percentBanner = com.qd.smreader.common.RollingBarController.create(this, this.mainLayout, (TextView) this.findViewById(com.qd.smreader.R.id.txt_percent));
         this.percentBanner.setCallback(this.rollingBarCallback);
      } catch (Throwable e) {
         com.qd.smreaderlib.util.Logger.e(e);
      }

      RelativeLayout bannerParent = (RelativeLayout) this.findViewById(com.qd.smreader.R.id.textbrowseview);
      if (bannerParent != null) {
         // The battery level carries over from a previous banner. On a first create it starts at
         // 0.
         float battery = 0.0F;
         if (this.bannerView != null) {
            battery = this.bannerView.getBattery();
            bannerParent.removeView(this.bannerView);
            this.bannerView = null;
         }

         com.qd.smreader.common.view.PaddingInfo padding = com.qd.smreader.bookread.text.textpanel.PanelLayoutHelper.getDefaultPadding();
         this.bannerView = new StateBannerView(this);
         this.bannerView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
         this.bannerView.setColor(com.qd.smreader.setting.SettingManager.getInstance().getTextColor());
         this.bannerView.setTextSize(this.getResources().getDimension(com.qd.smreader.R.dimen.read_ui_real_textsize));
         this.bannerView.setBattery(battery);
         com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter.getInstance().setBattery(battery);
         // Full width, wrap height, aligned to the parent bottom (rule 12).
         RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-1, -2);
         bannerParams.addRule(12);
         // The banner is visible only in status bar mode 0 with the banner enabled. Otherwise it
         // is GONE.
         boolean showBanner = com.qd.smreader.setting.SettingManager.getInstance().getStatusBarMode() == 0
               && com.qd.smreader.setting.SettingManager.getInstance().isStateBannerEnabled();
         this.bannerView.setVisibility(showBanner ? 0 : 8);
         bannerParent.addView(this.bannerView, bannerParams);
      }

      // Auto-scroll comes from the intent on a fresh start and from saved state after a restore.
      this.autoScroll = this.savedState == null ? this.getIntent().getBooleanExtra("key_auto_scroll", false) : this.savedState.getBoolean("key_auto_scroll");
      SystemBoxManager.getInstance().addPushDataListener(this.pushDataListener);
      com.qd.smreaderlib.util.Logger.e("on create end ");
   }

   /**
    * Builds the reading menu on first use and shows it when a menu was requested at start.
    */
   static void initPopMenu(TextViewerActivity activity) {
      com.qd.smreaderlib.util.Logger.e("initPopMenu start");
      // The popup and search panel are built once. Later calls only handle a pending show request.
      if (activity.popMenu == null) {
         activity.searchPanel = activity.findViewById(com.qd.smreader.R.id.search_panel);
         activity.searchButton = (Button) activity.findViewById(com.qd.smreader.R.id.search_start_button);
         activity.searchButton.setOnClickListener(activity.searchClickListener);
         activity.keywordText = (EditText) activity.findViewById(com.qd.smreader.R.id.keyword_text);
         // When enabled, keyword input is capped at 100 characters.
         if (AppConfig.getInstance().isInputLimitEnabled()) {
            activity.keywordText.addTextChangedListener(new com.qd.smreader.common.view.TextLengthWatcher(activity.keywordText, 100));
         }

         activity.keywordText.setOnFocusChangeListener(new KeywordFocusListener(activity));
         activity.hideAnim = AnimationUtils.loadAnimation(activity, com.qd.smreader.R.anim.hide_anim);
         activity.showAnim = AnimationUtils.loadAnimation(activity, com.qd.smreader.R.anim.show_anim);
         activity.hideAnim.setDuration(200L);
         activity.showAnim.setDuration(200L);
         activity.settings.loadMenuSettings();
         activity.popMenu = new com.qd.smreader.setting.popup.brightness.ReadMenuPopup(activity, activity.menuCallback);
         activity.menuListener = new MenuClickListener(activity);
         activity.popMenu.setMenuListener(activity.menuListener);
         activity.popMenu.findViewById(com.qd.smreader.R.id.menuBar).setOnClickListener(new MenuBarClickListener(activity));
         activity.refreshMenu(true);
         // Download, comment, buy and push items apply only to online books. Local books hide them
         // and drop the info click.
         if (activity.isOnlineBook()) {
            // The download entry is visible only while the book is not fully downloaded.
            activity.popMenu.findViewById(com.qd.smreader.R.id.txt_download).setVisibility(activity.isFullyDownloaded() ? 8 : 0);
            activity.popMenu.findViewById(com.qd.smreader.R.id.b_menu_comment_btn).setVisibility(0);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_info).setOnClickListener(activity.infoClickListener);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_right_more).setVisibility(0);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy_line).setVisibility(0);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy).setVisibility(0);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy_select).setSelected(activity.isAutoBuyEnabled());
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy).setOnClickListener(new BuyClickListener(activity));
         } else {
            activity.popMenu.findViewById(com.qd.smreader.R.id.txt_download).setVisibility(8);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_info).setOnClickListener(null);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_right_more).setVisibility(8);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy_line).setVisibility(8);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy).setVisibility(8);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_push_line).setVisibility(8);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_push).setVisibility(8);
         }
      }

      // One-shot: the flag is cleared whether or not the menu is shown. Showing is skipped while
      // the brightness sub-menu is open.
      if (activity.showMenuOnStart) {
         if (activity.subMenu == null || !activity.subMenu.isShowing()) {
            activity.popMenu.refresh();
            if (activity.isOnlineBook()) {
               activity.popMenu.findViewById(com.qd.smreader.R.id.txt_download).setVisibility(!activity.isFullyDownloaded() ? 0 : 8);
            }

            activity.popMenu.show();
            activity.popMenu.setTitle(activity.getChapterName());
            activity.refreshMenuState();
         }

         activity.showMenuOnStart = false;
      }

      com.qd.smreaderlib.util.Logger.e("initPopMenu end ");
   }

   /**
    * Also runs before the popup exists. Then only refreshMenu(false) takes effect.
    */
   final void refreshMenuState() {
      this.refreshMenu(false);
      if (this.popMenu != null) {
         ToolLinkHelper.getInstance().bind(this, this.popMenu.findViewById(com.qd.smreader.R.id.tool_link), bookId);
         this.popMenu.findViewById(com.qd.smreader.R.id.down_progress_layout)
               .setVisibility(!com.qd.smreader.zone.loder.LoaderHelper.isDownloading() ? 8 : 0);
         if (this.isOnlineBook()) {
            this.popMenu.findViewById(com.qd.smreader.R.id.menu_buy_select).setSelected(this.isAutoBuyEnabled());
            // In special mode the push checkbox is not updated.
            if (!this.isSpecialMode()) {
               this.popMenu.findViewById(com.qd.smreader.R.id.menu_push_select).setSelected(com.qd.smreader.push.PushSettings.isEnabled(bookId));
            }
         }
      }
   }

   @Override
   protected final void prepareContent() {
      super.prepareContent();
      if (this.settings.isMeasureResetNeeded()) {
         com.qd.smreader.bookread.text.textpanel.TextMeasurer.reset();
      }

      // Font size is the setting level plus 12, e.g. level 4 gives 16.
      this.fontSize = this.settings.getTextSizeLevel() + 12;
      String redirectUrl = this.getIntent().getStringExtra("key_primeval_url");
      // Unless "ro" is set or the book was opened from the chapter list or online, chapter, site
      // and book ids come from the chapter database row for bookPath. Otherwise they come from
      // prefs.
      if (!prefs.getBoolean("ro", false) && (showSearchPanel == null || !showSearchPanel.equals("chapteractivity") && !showSearchPanel.equals("online"))) {
         if (!com.qd.smreaderlib.util.StringUtil.isEmpty(redirectUrl)) {
            chapterDb.open();
            Cursor cursor = chapterDb.queryBook(bookPath);
            if (cursor != null && cursor.getCount() > 0) {
               cursor.moveToFirst();
               // Columns 9 to 12 are read by position: chapter index, site id, book id, site flag.
               // The query must keep that column order.
               chapterIndex = cursor.getInt(9);
               siteId = cursor.getString(10);
               bookId = cursor.getString(11);
               this.resolveBookId();
               siteFlag = cursor.getInt(12);
               com.qd.smreader.bookread.history.BookRecordCache recordCache = com.qd.smreader.bookread.history.BookRecordCache.getInstance();
               recordCache.clear();
               recordCache.load(bookId);
            }

            if (cursor != null) {
               cursor.close();
            }

            chapterDb.close();
         }
      } else {
         chapterIndex = prefs.getInt("chapterIndex");
         siteId = prefs.getString("siteID");
         bookId = prefs.getString("bookID");
         this.resolveBookId();
         siteFlag = prefs.getInt("siteFlag");
         com.qd.smreader.bookread.history.BookRecordCache recordCache = com.qd.smreader.bookread.history.BookRecordCache.getInstance();
         recordCache.clear();
         recordCache.load(bookId);
      }

      // Without a site id, the "info" file next to the book is parsed. For example,
      // "/a/b/book.txt" gives "/a/b/info". A path with no '/' gives just "info".
      if (siteId == null) {
         String prefix = bookPath.substring(0, bookPath.lastIndexOf('/') + 1);
         Book infoBook = Book.parse(new File(prefix + "info"));
         if (infoBook != null) {
            siteId = infoBook.getSiteId();
         }
      }

      if (showSearchPanel != null && (showSearchPanel.equals("RARBrowser") || showSearchPanel.equals("history"))) {
         chapterIndex = prefs.getInt("chapterIndex");
      }

      currentChapter = chapterIndex;
      // A nonzero jump state clears booleanLabel. onCreate uses booleanLabel to zero the jump
      // state after a restore.
      if (this.jumpState != 0) {
         booleanLabel = false;
      }

      String primevalUrl = this.getIntent().getStringExtra("key_primeval_url");
      // State 1 for the URL's book id turns the progress check off. The cache is closed in finally
      // even if getState throws.
      if (primevalUrl != null && com.qd.smreader.util.DisplayUtil.needsProgressCheck()) {
         String checkBookId = extractBookId(decodeUrl(primevalUrl));
         this.progressCache.open(this);

         try {
            if (this.progressCache.getState(checkBookId) == 1) {
               com.qd.smreader.util.DisplayUtil.setNeedsProgressCheck(false);
            }
         } finally {
            this.progressCache.close();
         }
      }

      // After a restore, auto-play is dropped unless RightLabelClickListener was set. A nonzero
      // state sets that flag, so later restores keep the intent's value.
      if (this.savedState != null && !RightLabelClickListener) {
         this.autoPlaybookState = 0;
      } else {
         this.autoPlaybookState = this.getIntent().getIntExtra("key_auto_playbook", 0);
         // Auto-play state 2 shows the black cover layout.
         if (this.autoPlaybookState == 2) {
            this.findViewById(com.qd.smreader.R.id.layout_black).setVisibility(0);
         }
      }

      // A nonzero bookshop auto-play extra replaces key_auto_playbook under the same restore rule.
      if (this.getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0) != 0) {
         if (this.savedState != null && !RightLabelClickListener) {
            this.autoPlaybookState = 0;
         } else {
            this.autoPlaybookState = this.getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0);
         }
      }

      if (this.autoPlaybookState != 0) {
         RightLabelClickListener = true;
         this.autoPlayPending = true;
      }

      this.resolveTitle();
   }

   /**
    * Only fills bookId when it is still null and a primeval URL exists. This uses the raw URL,
    * while the progress check in prepareContent decodes it first.
    */
   private void resolveBookId() {
      if (bookId == null) {
         String redirectUrl = this.getIntent().getStringExtra("key_primeval_url");
         if (!TextUtils.isEmpty(redirectUrl)) {
            if (com.qd.smreader.config.NotificationConfig.getInstance().isDebugMode()) {
               com.qd.smreader.common.view.TextToast.makeText(this.getApplicationContext(), "textviewerActivity book id = null ", 0).show();
               com.qd.smreaderlib.util.Logger.e("textviewerActivity book id = null ");
            }

            bookId = extractBookId(redirectUrl);
         }
      }
   }

   @Override
   protected void onStart() {
      super.onStart();
      // textPanel is null when onCreate returned early for the orientation change, because it is
      // created after that return.
      if (this.textPanel != null) {
         this.textPanel.start();
      }

      // Each start clears any chapter switch left from before and marks the display as not paused.
      this.chapterSwitching = false;
      com.qd.smreader.util.DisplayUtil.setPaused(false);
   }
}
