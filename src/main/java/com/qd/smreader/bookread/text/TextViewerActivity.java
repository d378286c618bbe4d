/*
 * Shows a book as paged or scrolled text in one TextDraw view and drives everything around it, for
 * local text, HTML, archive, .epub, .chm, .umd and .ndb/.ndz files and for online chapters named
 * by key_primeval_url. onCreate builds the views, handlers and listeners; prepareContent and
 * initContent resolve the chapter, site and book ids and build a LocalChapterSource or
 * OnlineChapterSource; startLoading runs BookLoadTask; message 105 calls initializeReader, which
 * seeks textDraw to the restored position and clears initializing. The handlers and listeners all
 * hold this activity and share its flags, chiefly boxedFlag (a book is open), initializing,
 * chapterSwitching and the inherited closed lock, which requestExit sets so queued work stops.
 * Other chapters and files are mostly opened in this same activity through reload with a new
 * intent. The chapter lists, note, purchase and login screens report back through onActivityResult
 * request codes.
 */
package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.NdSaleData;
import com.qd.netprotocol.ReadCommentData;
import com.qd.purchase.PurchaseFlow;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.UrlConstants;
import com.qd.smreader.bookread.BookReadState;
import com.qd.smreader.bookread.chm.CHMIndex2Activity;
import com.qd.smreader.bookread.epub.EpubCache;
import com.qd.smreader.bookread.epub.EpubInfoActivity;
import com.qd.smreader.bookread.info.BookCoverCache;
import com.qd.smreader.bookread.info.BookInfo;
import com.qd.smreader.bookread.loading.BookReadManager;
import com.qd.smreader.bookread.ndb.NdbType1Activity;
import com.qd.smreader.bookread.ndb.task.NdbTaskRunner;
import com.qd.smreader.bookread.ndb.chapter.loader.ChapterInfoLoader;
import com.qd.smreader.bookread.ndb.gesture.TouchSpacingUtil;
import com.qd.smreader.bookread.ndz.NDZContents;
import com.qd.smreader.bookread.ndz.NdzFileInfo;
import com.qd.smreader.bookread.ndz.NdzOpener;
import com.qd.smreader.bookread.text.autoscroll.AutoScrollListener;
import com.qd.smreader.bookread.text.autoscroll.AutoScrollPanel;
import com.qd.smreader.bookread.text.autoscroll.ScrollMenuDialog;
import com.qd.smreader.bookread.text.readfile.ChapterIdentify;
import com.qd.smreader.bookread.text.textpanel.ChapterJumpState;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.SystemEventMonitor;
import com.qd.smreader.bookread.text.textpanel.TextMeasurer;
import com.qd.smreader.bookread.text.textpanel.cache.PageCacheContent;
import com.qd.smreader.bookread.text.textpanel.cache.PageCacheEntry;
import com.qd.smreader.bookread.text.textpanel.cache.TextPanelCacheManager;
import com.qd.smreader.bookread.text.textpanel.page.Page;
import com.qd.smreader.bookread.text.textpanel.page.PageText;
import com.qd.smreader.bookread.text.textpanel.source.ChapterInfo;
import com.qd.smreader.bookread.text.textpanel.source.LocalChapterSource;
import com.qd.smreader.bookread.text.textpanel.source.OnlineChapterSource;
import com.qd.smreader.bookread.text.tts.TtsListener;
import com.qd.smreader.bookread.umd.UMDContents;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.bookshelf.BookFileUtil;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.BookshelfQuery;
import com.qd.smreader.bookshelf.ScanItem;
import com.qd.smreader.browser.compressfile.CompressExtractor;
import com.qd.smreader.browser.compressfile.CompressFileActivity;
import com.qd.smreader.browser.filebrowser.FileBrowser;
import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.BookStore;
import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.common.ResourceHolder;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.ServiceController;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.stats.ReaderActionStats;
import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.common.widget.dialog.CustomProgressDialog;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.FavoriteItem;
import com.qd.smreader.favorite.model.HistoryRecord;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.listen.ListenPanel;
import com.qd.smreader.listen.ReaderListenController;
import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.payment.PaidChapterRepo;
import com.qd.smreader.payment.PurchaseHintActivity;
import com.qd.smreader.payment.SessionCache;
import com.qd.smreader.push.PushManager;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.popup.brightness.BrightnessPopup;
import com.qd.smreader.setting.popup.brightness.ReadMenuPopup;
import com.qd.smreader.share.ShareMenuActivity;
import com.qd.smreader.share.platform.ShareContent;
import com.qd.smreader.stat.PageStatTracker;
import com.qd.smreader.util.AudioHelper;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.Utils;
import com.qd.smreader.util.viewconfig.ColorUtils;
import com.qd.smreader.util.viewconfig.SensorHelper;
import com.qd.smreader.zone.ParamUtil;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreader.zone.loder.LoaderListener;
import com.qd.smreader.purchase.PurchaseItem;
import com.qd.smreader.zone.loder.BatchDownloader;
import com.qd.smreader.zone.loder.ChapterListLoader;
import com.qd.smreader.zone.loder.FullBookDownloader;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.ChapterOpener;
import com.qd.smreader.zone.ndbzone.NdbType1OnlineActivity;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterDownloader;
import com.qd.smreader.zone.novelzone.ChapterExtra;
import com.qd.smreader.zone.novelzone.PageInfo;
import com.qd.smreader.zone.novelzone.ROChapterActivity;
import com.qd.smreader.zone.novelzone.TROChapterActivity;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.form.model.FormEntry;
import com.qd.smreaderlib.book.ChapterFile;
import com.qd.smreaderlib.charset.CharsetDetector;
import com.qd.smreaderlib.parser.chm.ChmCache;
import com.qd.smreaderlib.parser.ndb.NdbPathUtil;
import com.qd.smreaderlib.util.BitmapOperationCounter;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.StringUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;
import java.io.IOException;
import java.text.ParseException;
import java.util.Locale;
import java.util.Timer;

/**
 * Fields used here but not declared, such as bookPath, chapterIndex, chapterSource,
 * messageHandler, extras, filePath and closed, are inherited through ViewerActivity.
 */
public class TextViewerActivity extends ViewerActivity {
   public static boolean enabled = true;
   private FrameLayout mainLayout;
   com.qd.smreader.setting.SettingManager settings;
   Resources resources;
   com.qd.smreader.common.pull.NdDataHandler dataHandler;
   com.qd.smreader.common.widget.dialog.CustomDialog customDialog;
   StateBannerView bannerView;
   private com.qd.smreader.bookread.text.textpanel.SystemEventMonitor textPanel;
   /**
    * Read from the need_to_jump_next extra in onCreate; clearNeedJumpNext resets it to false.
    */
   boolean needJumpNext;
   FrameLayout browseLayout;
   private ViewGroup parentLayout;
   com.qd.smreader.setting.popup.brightness.ReadMenuPopup popMenu;
   com.qd.smreader.setting.popup.brightness.BrightnessPopup subMenu;
   com.qd.smreader.setting.popup.read.ReadSettingPopup menuHelper;
   MenuClickListener menuListener;
   TextDrawPullDownGroup pullDownGroup;
   PopupWindow bookmarkPopup;
   PopupWindow notePopup;
   PopupWindow noteMenuPopup;
   com.qd.smreader.common.widget.dialog.CustomDialog dialog;
   private View textSizeInclude;
   private TextView textSizeView;
   /**
    * Set in prepareContent as the settings' text size level plus 12, so level 6 gives 18.
    */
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
   /**
    * The loaded chapter file. startLoading starts BookLoadTask only while it is null, and
    * initFromIntent and releaseBookResources drop it when the book is closed or replaced.
    */
   com.qd.smreaderlib.book.ChapterFile bookBuffer = null;
   TextDraw textDraw = null;
   /**
    * Count read by the search messages: on message 103 a nonzero value gives the search-end toast
    * and zero the not-found toast, and message 104 clears the search only when it is above zero.
    */
   int pageCount = 0;
   long lastOffset = 0L;
   /**
    * Set by message 103 when a search has run to its end and cleared by startSearch when another
    * search begins; isOperationPending counts it only together with hasPendingScroll.
    */
   volatile boolean loadingFlag = false;
   /**
    * A database helper that prepareContent, getDisplayTitle and bindSplitService open and close
    * around each use.
    */
   private com.qd.smreader.common.db.ChapterInfoDatabase progressCache = new com.qd.smreader.common.db.ChapterInfoDatabase();
   View searchPanel = null;
   Button searchButton = null;
   EditText keywordText = null;
   Animation showAnim = null;
   Animation hideAnim = null;
   File bookFile = null;
   /**
    * Guard for jumpToProgress: it is false while one call waits for paging to finish, and a second
    * call made during that wait returns at once.
    */
   boolean bitmapReady = true;
   float pageRatio = 0.0F;
   private View headJumpView = null;
   private View endJumpView = null;
   String jumpTargetName = null;
   boolean pageTurnEnabled = true;
   boolean pageTurning = false;
   String pendingChapterPath = null;
   /**
    * The search's open BookFile. clearSearch and releaseBookResources close it and set it null,
    * and clearSearch does nothing while it is null.
    */
   com.qd.smreaderlib.book.BookFile pageCache = null;
   boolean readPending = false;
   int pageSeq = 0;
   boolean jumpPending = false;
   boolean reloadPending = false;
   private boolean chapterLoaded = false;
   private Book book = null;
   /**
    * The fraction of the book, from 0 to 1, that jumpToProgress was last asked to move to; it is
    * multiplied by the file length to get the offset.
    */
   float jumpProgress = 0;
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
   /**
    * charOffset and indexOffset hold the last stored reading position: page start char and page
    * start position in read mode 0, first char and first line offset in mode 1. saveProgress,
    * updateReadPosition, onSaveInstanceState and request 989 update them, and onSaveInstanceState
    * saves them as offset and index.
    */
   private long charOffset = 0L;
   private boolean loadFailed = false;
   boolean listenScreen = false;
   public com.qd.smreader.listen.ReaderListenController listenController = null;
   public int jumpState = 0;
   /**
    * A Boolean object that serves both as the flag that a book is open, set true at the end of
    * initializeReader and false in initFromIntent, and as the monitor that message 4 locks on.
    * Page turns, chapter jumps and openCurrentBook do nothing while it is false.
    */
   Boolean boxedFlag = false;
   String searchKeyword = null;
   String lastKeyword = null;
   long lastDrawTime = 0L;
   private int screenWidth = -1;
   private int screenHeight = -1;
   boolean autoPlayPending = false;
   private boolean menuIsShowing = false;
   private boolean isMenuVisible = false;
   private boolean shouldStopListenerThread = false;
   /**
    * Pattern with which updateCommentHint parses the stored last-read time and the newest comment
    * time before comparing them.
    */
   SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   boolean showMenuOnStart = false;
   boolean menuRefreshed = false;
   boolean chapterSwitching = false;
   /**
    * Each listener and handler below receives this activity when it is constructed and is created
    * once per activity instance.
    */
   private com.qd.smreader.bookread.text.textpanel.TimeBatteryListener systemEventListener = new SystemEventHandler(this);
   ServiceConnection serviceConnection = new ReaderServiceConnection(this);
   Handler mainHandler = new MainHandler(this);
   private final BroadcastReceiver receiver = new ScreenReceiver(this);
   private Handler shareHandler = new ActionMessageHandler(this);
   int pullMode = 3;
   int refreshThreshold = 30;
   View.OnClickListener searchClickListener = new SearchClickListener(this);
   private View.OnClickListener otherJumpClick = new OtherJumpClickListener(this);
   private View.OnClickListener bookmarkClickListener = new BookmarkAddClickListener(this);
   boolean jumpRequested = false;
   private com.qd.smreader.bookread.text.tts.TtsListener ttsListener = new PlayerListener(this, (byte) 0);
   private com.qd.smreader.bookread.text.rolling.RollingListener rollingListener = new ReadingStateListener(this, (byte) 0);
   public Handler uiHandler = new ZoomHandler(this);
   private Handler drawHandler = new DrawHandler(this);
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
   Handler delayHandler = new DelayHandler(this);
   private boolean guideShown = false;
   private View.OnClickListener moreClickListener = new MoreClickListener(this);
   ArrayList<RecommendData> chapterList = null;
   boolean chaptersLoaded = false;
   boolean fontChanged = false;
   private com.qd.smreader.common.view.HeaderRefreshListener headerRefreshListener = new PageHeaderRefreshListener(this);
   private SystemBoxManager.GlobalPushDataListener pushDataListener = new ReaderPushDataListener(this);
   SideListener sideListener = new SideListener(this, (byte) 0);

    /**
     * Static, so it is shared by all instances. It is set to null whenever noteMenuPopup is dismissed
     * here.
     */
    static FavoriteItem currentNote;
    /**
     * Auto-scroll settings dialog, created on the first showMenuDialog; message 116 dismisses it
     * when it is still showing.
     */
    private ScrollMenuDialog bookCache;
    /**
     * The auto-scroll panel, built on the first startAutoScroll. A state other than 3 counts as
     * active: BACK then stops it, and isLoaderBusy returns true.
     */
    AutoScrollPanel cacheState;
    /**
     * True while the panel scrolls; pauseAutoScroll, stopAutoScroll, onPause and BACK clear it,
     * and onSaveInstanceState saves it, joined with autoScroll, under key_auto_scroll.
     */
    volatile boolean autoScrolling = false;
    private View loadingView;
    View hintView = null;
    /**
     * True until initializeReader has opened the book. While it holds, keys that reach the
     * initializing check in onKeyDown are consumed, saveProgress does nothing, a pinch does not
     * enter zoom mode, and onSaveInstanceState does not read the page.
     */
    boolean initializing = true;
    /**
     * True while a keyword search is running; messages 102, 103 and 104 clear it, and a key
     * pressed during the search's wait sends 104 to cancel it.
     */
    boolean hasPendingScroll = false;
    private boolean isWebText = false;
    /**
     * Position of a chapter to restore in initializeReader; it applies only when its path, chapter
     * name and index match the chapter being opened, and is set to null once used.
     */
    private Bundle pendingState = null;
    public long elapsedTime;
    /**
     * Parameters of a chapter change held back while a curl animation turns the page; while it is
     * set, jumpChapter takes its auto-scroll, auto-init and auto-play values in place of its own
     * arguments.
     */
    ChapterJumpState chapterDrawer = null;
    private View.OnClickListener jumpClickListener = new JumpClickListener(this);
	/**
	 * Pinch zoom state: the size applied when the gesture ends, and the last and starting finger
	 * spacing of the gesture.
	 */
	private int textZoomState;
	private float lastDist;
	private float startDist;
	/**
	 * Position of the first visible text, taken before a zoom or relayout and restored with
	 * setOffset after the text has been measured again at the new size.
	 */
	private int firstVisibleIndex = 0;
	private long firstVisibleByte = 0L;
	File txtFile = null;
	boolean checkOrientationProblem = false;
	/**
	 * 2 while a pinch zoom is in progress and 0 otherwise; in the normal path dispatchTouchEvent
	 * reports an event as consumed only in mode 2.
	 */
	int touchMode = 0;
	/**
	 * Text size that follows the fingers during a zoom, kept as a float so small spacing changes
	 * add up; -1 when no zoom runs.
	 */
	private float lastZoomState = -1.0F;
	/**
	 * Last clamped size written to the size label, so the label text is replaced only when the
	 * whole size changes.
	 */
	private int shownTextSize = 0;
	boolean menuWasShown = false;
	/**
	 * Bitmap operation count taken in onPause; onResume reloads the pages when the global count
	 * has changed since then.
	 */
	private long bitmapOperationCount = 0L;
	private boolean jumping = false;
	boolean restoring = false;
	long lastCatalogClickTime = 0L;
	private Handler handlerMenu = new MenuHandler(this);
	Handler handlerPause = new PauseHandler(this);
	boolean zoomLocked = false;
    boolean pendingFlag;
    String currentPath = null;
    String bookshopShareText=null;
    /**
     * When set, saveProgress(true) still stores the position fields but skips saveReadingProgress.
     */
    private boolean autoSaved = false;
    /**
     * While true, saveProgress leaves the stored position untouched.
     */
    boolean readingMode = false;

    /**
     * Receives menu and panel callbacks; jumpToProgress also stores the position before a jump in
     * its lastPosition and sets positionSaved.
     */
    TextPanelListener textPanelListener = new TextPanelListener(this,(byte)0);
	boolean isJumping = false;


	/** 需要加载的章节是否为下一章 */
	boolean jumpForward = false;

	/**
	 * Split service handle: it is cancelled before another book is opened in place, and
	 * unbindSplitService unbinds only while it is non-null.
	 */
	SplitCallbackStub contentLoader;
	private int counter = 0;
	AutoScrollListener scrollCallback = new AutoScrollCallback(this);
	ListenPanel settingListener = new ListenPanelHandler(this);

	private ChapterExtra captionInfo;

	/**
	 * Note button height in pixels, computed once by getNoteButtonHeight; -1 means it is not
	 * computed yet.
	 */
	int pageHeightPx = -1;
    /**
     * Set once refreshMenu has done the menu's one-time setup with a book id, file path or
     * extension known.
     */
    private boolean menuInited = false;
    private long lastActionTime = 0L;

   /**
    * These static helpers take the activity as an argument; resetScreenOrientation returns the
    * result of setScreen(0), and the others each clear one flag.
    */
   static boolean resetScreenOrientation(TextViewerActivity activity) {
      return activity.setScreen(0);
   }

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

   /**
    * Builds the reader screen in a fixed order: window features, then the layout, the TextDraw
    * view, receivers and panels. When the orientation check calls setScreen, onCreate returns
    * right after super.onCreate and none of the rest runs on that pass.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      com.qd.smreaderlib.util.Logger.e("on create start ");
      // Window features must be requested before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // The keyboard starts hidden and the window
      // resizes for it.
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      // The layout is inflated without a parent so that it can become the content view and later
      // be removed from its parent in onDestroy.
      this.browseLayout = (FrameLayout) View.inflate(this, com.qd.smreader.R.layout.textbrowser, null);
      com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter.getInstance().setDisplayMetrics(this.getResources().getDisplayMetrics());
      // Any split still running is stopped before the split service is started on the application
      // context.
      SmartSplitChapter.stopSplitting();
      Intent splitIntent = new Intent(this.getApplicationContext(), SmartSplitChapter.class);
      this.getApplicationContext().startService(splitIntent);
      if (savedInstanceState != null) {
         this.savedState = savedInstanceState;
      }

      this.settings = com.qd.smreader.setting.SettingManager.getInstance();
      this.setContentView(this.browseLayout);
      // Kept so onDestroy can detach browseLayout from this parent.
      parentLayout = (ViewGroup) this.browseLayout.getParent();
      this.mainLayout = (FrameLayout) this.findViewById(com.qd.smreader.R.id.main);
      this.textSizeInclude = this.findViewById(com.qd.smreader.R.id.text_size_include);
      this.textSizeView = (TextView) this.findViewById(com.qd.smreader.R.id.text_size);
      this.skinHelper = new TextReaderViewHolder(this);
      // The pull-down group around the text runs in mode 3 with no footer and no error view,
      // checks horizontal movement, and calls headerRefreshListener when pulled down.
      this.pullDownGroup = (TextDrawPullDownGroup) this.findViewById(com.qd.smreader.R.id.scrollView);
      this.pullDownGroup.setMode(3);
      this.pullDownGroup.removeFooterView();
      this.pullDownGroup.hideErrorView();
      this.pullDownGroup.setDeltaXCheck(true);
      this.pullDownGroup.setOnHeaderViewRefreshListener(this.headerRefreshListener);
      this.browseLayout.setFocusable(true);
      isNeedSkinSwitch = false;
      // Any SynopsisActivity or SidebarActivity that the stack finders return is finished as the
      // reader opens.
      Activity synopsis = com.qd.smreader.common.ActivityStack.getInstance().find(new SynopsisFinder(this));
      if (synopsis != null && synopsis instanceof SynopsisActivity) {
         synopsis.finish();
      }

      Activity sidebar = com.qd.smreader.common.ActivityStack.getInstance().find(new SidebarFinder(this));
      if (sidebar != null && sidebar instanceof SidebarActivity) {
         sidebar.finish();
      }

      // When saved state says the listen screen was on, listenScreen is restored. Otherwise
      // setScreen(screen_set) is called and onCreate stops after super.onCreate whenever
      // (screen_set == 1) equals (requested orientation != 0): setting 1 with requested
      // orientation 1 and setting 0 with requested orientation 0 both take that path, while
      // setting 0 with requested orientation 1 goes on.
      screen_set = this.settings.getScreenOrientation();
      if (this.savedState != null && this.savedState.getBoolean("isListenScreen", false)) {
         this.listenScreen = true;
      } else if ((screen_set == 1) == (this.getRequestedOrientation() != 0)) {
         this.setScreen(screen_set);
         super.onCreate(savedInstanceState);
         return;
      }

      // needShowMenu asks initPopMenu to open the menu once it is built; initPopMenu then clears
      // the flag.
      this.showMenuOnStart = this.getIntent().getBooleanExtra("needShowMenu", false);
      super.onCreate(savedInstanceState);
      com.qd.smreaderlib.util.Logger.e("draw oncreate ... ");
      this.dataHandler = new com.qd.smreader.common.pull.NdDataHandler();
      this.resources = this.getResources();
      this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
      this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
      String path;
      int chapter;
      // An online book takes its path from key_primeval_url, or else from the ActionParams url
      // with the chapter index parsed from its text (0 when empty); a local book reads the
      // absolutePath and chapterIndex extras.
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

      // Cached drawing data for this path and chapter is loaded first; when it is valid, the
      // header and footer painter gets its page info and text height before the first page is
      // drawn.
      com.qd.smreader.bookread.text.textpanel.cache.DrawCacheManager.getInstance().load(path, chapter);
      com.qd.smreader.bookread.text.textpanel.cache.DrawCache drawCache = com.qd.smreader.bookread.text.textpanel.cache.DrawCacheManager.getInstance().getCache();
      if (drawCache != null && drawCache.isValid()) {
         com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter.getInstance().applyPageInfo(drawCache.getPageInfo());
         com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter.getInstance().setTextHeight(drawCache.getDrawConfig().getTextHeight());
      }

      com.qd.smreaderlib.util.Logger.e("load draw cache complete ... ");
      RelativeLayout browserLayout = (RelativeLayout) this.findViewById(com.qd.smreader.R.id.textbrowseview);
      // Id 10011 marks a TextDraw already in the layout, which is reused and reset. Otherwise a
      // new one gets that id, the pull-down marker shows whether the page holds a bookmark, and
      // addDrawView adds it.
      if (browserLayout.findViewById(10011) != null) {
         this.textDraw = (TextDraw) browserLayout.findViewById(10011);
         this.textDraw.initView(this, chapterSource, true, this.pullDownGroup);
         this.textDraw.resetMode();
      } else {
         this.textDraw = new TextDraw(this);
         this.textDraw.initView(this, chapterSource, true, this.pullDownGroup);
         this.textDraw.setId(10011);
         this.pullDownGroup.setMarked(this.hasBookmark());
         this.addDrawView(browserLayout);
      }

      // textDraw reports tool, TTS, rolling and init-finished events to this activity's handlers;
      // initializeReader sets these again together with the draw and adjust handlers.
      this.textDraw.setToolControlHandler(this.toolControlHandler);
      com.qd.smreaderlib.util.Logger.e("add textdraw complete ... ");
      this.textDraw.setOnTtsListener(this.ttsListener);
      this.textDraw.setOnRollingListener(this.rollingListener);
      this.textDraw.setDrawBookCacheState(true);
      this.textDraw.setinitFinishHandler(this.initFinishHandler);

      // Media mount and screen on/off broadcasts go to receiver; a failed registration is only
      // logged, and onDestroy unregisters inside its own try.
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
      // The system event monitor is registered in onStart and unregistered in onStop, and passes
      // its events to systemEventListener.
      this.textPanel = new com.qd.smreader.bookread.text.textpanel.SystemEventMonitor(this);
      this.textPanel.setListener(this.systemEventListener);
      com.qd.smreader.util.DisplayUtil.setupDecorView(this.getWindow().getDecorView());
      this.needJumpNext = this.getIntent().getBooleanExtra("need_to_jump_next", false);
      // After a restore with ignoreJumpOnRestore set, the intent's jump state is ignored so the jump is
      // not repeated.
      if (this.savedState != null && ignoreJumpOnRestore) {
         this.jumpState = 0;
      } else {
         this.jumpState = this.getIntent().getIntExtra("key_jump_state", 0);
      }

      // A chapter opened through a jump shows no transition animation.
      if (this.jumpState != 0) {
         this.overridePendingTransition(0, 0);
      }

      // The chapter opener exists only when ChapterOpener.skipWaiting is set for an online book;
      // in that mode initContent finishes the reader when the opener is missing.
      if (com.qd.smreader.zone.ndaction.ChapterOpener.skipWaiting && this.isOnlineBook()) {
         this.chapterOpener = new com.qd.smreader.zone.ndaction.ChapterOpener(this,
               (com.qd.smreader.zone.ndaction.ActionParams) this.getIntent().getSerializableExtra("key_entity"),
               this.getIntent().getBooleanExtra("key_create_ndl", false));
      }

      // The floating note menu and the percent bar are optional: if creating them throws, the
      // error is logged and the reader goes on, and the later uses of floatingMenu check it for
      // null.
      try {
         this.floatingMenu = com.qd.smreader.common.ReaderNoteDialog.create(this, this.mainLayout);
         this.floatingMenu.setCallback(this.noteDialogCallback);
         this.percentBanner = com.qd.smreader.common.RollingBarController.create(this, this.mainLayout, (TextView) this.findViewById(com.qd.smreader.R.id.txt_percent));
         this.percentBanner.setCallback(this.rollingBarCallback);
      } catch (Throwable e) {
         com.qd.smreaderlib.util.Logger.e(e);
      }

      RelativeLayout bannerParent = (RelativeLayout) this.findViewById(com.qd.smreader.R.id.textbrowseview);
      // The bottom status banner is rebuilt; the battery level of an existing banner carries over,
      // and a first build starts from 0.
      if (bannerParent != null) {
         float battery = 0.0F;
         if (this.bannerView != null) {
            battery = this.bannerView.getBattery();
            bannerParent.removeView(this.bannerView);
            this.bannerView = null;
         }

         com.qd.smreader.common.view.Margins padding = com.qd.smreader.bookread.text.textpanel.PanelLayoutHelper.getDefaultPadding();
         this.bannerView = new StateBannerView(this);
         this.bannerView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
         this.bannerView.setColor(com.qd.smreader.setting.SettingManager.getInstance().getTextColor());
         this.bannerView.setTextSize(this.getResources().getDimension(com.qd.smreader.R.dimen.read_ui_real_textsize));
         this.bannerView.setBattery(battery);
         com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter.getInstance().setScale(battery);
         // Full width, wrap height, aligned to the parent bottom.
         RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
         // The banner is visible only with status bar mode 0 and the banner enabled in the
         // settings.
         boolean showBanner = com.qd.smreader.setting.SettingManager.getInstance().getStatusBarMode() == 0
               && com.qd.smreader.setting.SettingManager.getInstance().isStateBannerEnabled();
         this.bannerView.setVisibility(showBanner ? View.VISIBLE : View.GONE);
         bannerParent.addView(this.bannerView, bannerParams);
      }

      // After a restore the auto-scroll flag comes from saved state, otherwise from the intent.
      this.autoScroll = this.savedState == null ? this.getIntent().getBooleanExtra("key_auto_scroll", false) : this.savedState.getBoolean("key_auto_scroll");
      // finishReader and onDestroy remove this push listener again.
      SystemBoxManager.getInstance().addPushDataListener(this.pushDataListener);
      com.qd.smreaderlib.util.Logger.e("on create end ");
   }

   /**
    * Builds the reading menu on first use and shows it when a menu was requested at start.
    */
   static void initPopMenu(TextViewerActivity activity) {
      com.qd.smreaderlib.util.Logger.e("initPopMenu start");
      // The menu and the search widgets are built only on the first call; later calls only handle
      // showMenuOnStart.
      if (activity.popMenu == null) {
         activity.searchPanel = activity.findViewById(com.qd.smreader.R.id.search_panel);
         activity.searchButton = (Button) activity.findViewById(com.qd.smreader.R.id.search_start_button);
         activity.searchButton.setOnClickListener(activity.searchClickListener);
         activity.keywordText = (EditText) activity.findViewById(com.qd.smreader.R.id.keyword_text);
         // With input limits on, the keyword field accepts at most 100 characters.
         if (AppConfig.getInstance().isInputLimitEnabled()) {
            activity.keywordText.addTextChangedListener(new com.qd.smreader.common.view.MaxLengthWatcher(activity.keywordText, 100));
         }

         activity.keywordText.setOnFocusChangeListener(new KeywordFocusListener(activity));
         activity.hideAnim = AnimationUtils.loadAnimation(activity, com.qd.smreader.R.anim.hide_anim);
         activity.showAnim = AnimationUtils.loadAnimation(activity, com.qd.smreader.R.anim.show_anim);
         // Both panel animations run for 200 ms whatever durations their resources give.
         activity.hideAnim.setDuration(200L);
         activity.showAnim.setDuration(200L);
         activity.settings.loadMenuSettings();
         activity.popMenu = new com.qd.smreader.setting.popup.brightness.ReadMenuPopup(activity, activity.textPanelListener);
         activity.menuListener = new MenuClickListener(activity);
         activity.popMenu.setMenuListener(activity.menuListener);
         activity.popMenu.findViewById(com.qd.smreader.R.id.menuBar).setOnClickListener(new MenuBarClickListener(activity));
         // refreshMenu(true) does the cover, title and online extras setup the first time.
         activity.refreshMenu(true);
         if (activity.isOnlineBook()) {
            // For an online book isFullyDownloaded is false, so the download entry shows (0 is
            // VISIBLE, 8 is GONE), and the buy row reflects the book's auto-buy setting; local
            // books hide the online-only rows and drop the info click.
            activity.popMenu.findViewById(com.qd.smreader.R.id.txt_download).setVisibility(activity.isFullyDownloaded() ? 8 : 0);
            activity.popMenu.findViewById(com.qd.smreader.R.id.b_menu_comment_btn).setVisibility(View.VISIBLE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_info).setOnClickListener(activity.infoClickListener);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_right_more).setVisibility(View.VISIBLE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy_line).setVisibility(View.VISIBLE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy).setVisibility(View.VISIBLE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy_select).setSelected(activity.isAutoBuyEnabled());
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy).setOnClickListener(new BuyClickListener(activity));
         } else {
            activity.popMenu.findViewById(com.qd.smreader.R.id.txt_download).setVisibility(View.GONE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_info).setOnClickListener(null);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_right_more).setVisibility(View.GONE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy_line).setVisibility(View.GONE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_buy).setVisibility(View.GONE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_push_line).setVisibility(View.GONE);
            activity.popMenu.findViewById(com.qd.smreader.R.id.menu_push).setVisibility(View.GONE);
         }
      }

      // The start-up menu request is served once and then cleared; the menu is not shown while the
      // brightness popup is up.
      if (activity.showMenuOnStart) {
         if (activity.subMenu == null || !activity.subMenu.isShowing()) {
            activity.popMenu.updateDayButton();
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
    * Brings an open menu up to date: the tool link for bookId, the download progress row, shown
    * only while LoaderHelper reports a download, and for online books the auto-buy toggle and,
    * outside magazine mode, the push toggle.
    */
   final void refreshMenuState() {
      this.refreshMenu(false);
      if (this.popMenu != null) {
         ToolLinkHelper.getInstance().bind(this, this.popMenu.findViewById(com.qd.smreader.R.id.tool_link), bookId);
         this.popMenu.findViewById(com.qd.smreader.R.id.down_progress_layout)
               .setVisibility(!com.qd.smreader.zone.loder.LoaderHelper.isDownloading() ? 8 : 0);
         if (this.isOnlineBook()) {
            this.popMenu.findViewById(com.qd.smreader.R.id.menu_buy_select).setSelected(this.isAutoBuyEnabled());
            if (!this.isSpecialMode()) {
               this.popMenu.findViewById(com.qd.smreader.R.id.menu_push_select).setSelected(com.qd.smreader.push.PushManager.isEnabled(bookId));
            }
         }
      }
   }

   /**
    * Resolves which chapter, site and book are opened, after super.prepareContent, and then
    * decides the auto-play state.
    */
   @Override
   protected final void prepareContent() {
      super.prepareContent();
      // A pending measure reset drops the cached text measurements before the size is read.
      if (this.settings.isMeasureResetNeeded()) {
         com.qd.smreader.bookread.text.textpanel.TextMeasurer.reset();
      }

      this.fontSize = this.settings.getTextSizeLevel() + 12;
      String redirectUrl = this.getIntent().getStringExtra("key_primeval_url");
      // Unless "ro" is set or the book was opened from the chapter list or online, chapter, site
      // and book ids come from the chapter database row for bookPath. Otherwise they come from
      // extras.
      if (!extras.getBoolean("ro", false) && (fromType == null || !fromType.equals("chapteractivity") && !fromType.equals("online"))) {
         // The chapter table is read only when the intent carries key_primeval_url; columns 9 to
         // 12 of the row for bookPath give chapter index, site id, book id and site flag.
         if (!com.qd.smreaderlib.util.StringUtil.isEmpty(redirectUrl)) {
            chapterDb.open();
            Cursor cursor = chapterDb.queryBook(bookPath);
            if (cursor != null && cursor.getCount() > 0) {
               cursor.moveToFirst();
               chapterIndex = cursor.getInt(9);
               siteId = cursor.getString(10);
               bookId = cursor.getString(11);
               this.resolveBookId();
               siteFlag = cursor.getInt(12);
               // The book record cache is emptied and then loaded for the book id just resolved.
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
         chapterIndex = extras.getInt("chapterIndex");
         siteId = extras.getString("siteID");
         bookId = extras.getString("bookID");
         this.resolveBookId();
         siteFlag = extras.getInt("siteFlag");
         com.qd.smreader.bookread.history.BookRecordCache recordCache = com.qd.smreader.bookread.history.BookRecordCache.getInstance();
         recordCache.clear();
         recordCache.load(bookId);
      }

      // Without a site id, an info file in the book's folder supplies it; for /a/b/book.txt that
      // file is /a/b/info.
      if (siteId == null) {
         String prefix = bookPath.substring(0, bookPath.lastIndexOf('/') + 1);
         Book infoBook = Book.parse(new File(prefix + "info"));
         if (infoBook != null) {
            siteId = infoBook.getSiteId();
         }
      }

      // Books opened from an archive browser or the history list always take chapterIndex from the
      // extras.
      if (fromType != null && (fromType.equals("RARBrowser") || fromType.equals("history"))) {
         chapterIndex = extras.getInt("chapterIndex");
      }

      currentChapter = chapterIndex;
      // A nonzero jump state clears ignoreJumpOnRestore. onCreate uses ignoreJumpOnRestore to zero the jump
      // state after a restore.
      if (this.jumpState != 0) {
         ignoreJumpOnRestore = false;
      }

      String primevalUrl = this.getIntent().getStringExtra("key_primeval_url");
      // When a progress check is due and the book's state in the progress table is 1, the check is
      // switched off; the table is closed even when reading it throws.
      if (primevalUrl != null && com.qd.smreader.util.DisplayUtil.needsProgressCheck()) {
         String checkBookId = getBookIdFromUrl(normalizeUrl(primevalUrl));
         this.progressCache.open(this);

         try {
            if (this.progressCache.getState(checkBookId) == 1) {
               com.qd.smreader.util.DisplayUtil.setNeedsProgressCheck(false);
            }
         } finally {
            this.progressCache.close();
         }
      }

      // After a restore, auto-play is dropped unless autoPlayRequested was set. A nonzero
      // state sets that flag, so later restores keep the intent's value.
      if (this.savedState != null && !autoPlayRequested) {
         this.autoPlaybookState = 0;
      } else {
         this.autoPlaybookState = this.getIntent().getIntExtra("key_auto_playbook", 0);
         // Auto-play state 2 also shows the black cover layout.
         if (this.autoPlaybookState == 2) {
            this.findViewById(com.qd.smreader.R.id.layout_black).setVisibility(View.VISIBLE);
         }
      }

      // A nonzero bookshop auto-play extra replaces the value just read, under the same restore
      // rule.
      if (this.getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0) != 0) {
         if (this.savedState != null && !autoPlayRequested) {
            this.autoPlaybookState = 0;
         } else {
            this.autoPlaybookState = this.getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0);
         }
      }

      // autoPlayPending then swallows every touch in dispatchTouchEvent and the menu key in
      // onKeyDown until startListen clears it.
      if (this.autoPlaybookState != 0) {
         autoPlayRequested = true;
         this.autoPlayPending = true;
      }

      this.resolveTitle();
   }

   /**
    * Fills a missing bookId from key_primeval_url; a known id or an empty url leaves it as it is,
    * and debug mode also toasts and logs the missing id.
    */
   private void resolveBookId() {
      if (bookId == null) {
         String redirectUrl = this.getIntent().getStringExtra("key_primeval_url");
         if (!TextUtils.isEmpty(redirectUrl)) {
            if (NotificationConfig.getInstance().isDebugMode()) {
               com.qd.smreader.common.view.TextToast.makeText(this.getApplicationContext(), "textviewerActivity book id = null ", Toast.LENGTH_SHORT).show();
               com.qd.smreaderlib.util.Logger.e("textviewerActivity book id = null ");
            }

            bookId = getBookIdFromUrl(redirectUrl);
         }
      }
   }

   /**
    * Registers the system event monitor again and clears any chapter switch still marked from
    * before the stop.
    */
   @Override
   protected void onStart() {
      super.onStart();
      if (this.textPanel != null) {
         this.textPanel.register();
      }

      this.chapterSwitching = false;
      com.qd.smreader.util.DisplayUtil.setPaused(false);
   }


    /**
     * Unregisters the monitor; when BaseActivity.sessionDepth is 0, DisplayUtil is told the app
     * went to the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.textPanel != null) {
            this.textPanel.unregister();
        }
        if (BaseActivity.sessionDepth == 0) {
            DisplayUtil.onAppBackground(true);
        }
    }

    /**
     * With the new menu style the menu state is kept in textDraw; with the old one it is the
     * visibility of hintView.
     */
    final boolean isPanelShowing() {
        boolean z;
        if (AppConfig.getInstance().isNewMenuStyle()) {
            if (this.textDraw == null || !this.textDraw.isMenuShow()) {
                z = false;
            } else {
                z = true;
            }
        } else if (this.hintView == null || this.hintView.getVisibility() != View.VISIBLE) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Reuses this activity for the book in a new intent: the open book is closed, saved and
     * pending restore state and any deferred chapter change are dropped, and message 4 is removed
     * before super.initFromIntent parses the intent. boxedFlag stays false until initializeReader
     * runs for the new book.
     */
    @Override
    public final void initFromIntent(Bundle bundle, Intent intent) {
        this.boxedFlag = false;
        resetReader();
        if (this.bookBuffer != null) {
            this.chapterSource.close();
            this.bookBuffer = null;
        }
        this.savedState = null;
        this.pendingState = null;
        this.chapterDrawer = null;
        resetViews();
        if (this.messageHandler != null) {
            this.messageHandler.removeMessages(4);
        }
        if (this.textDraw != null) {
            this.textDraw.initView(this, this.chapterSource, true, this.pullDownGroup);
        }
        super.initFromIntent(bundle, intent);
        // As in prepareContent, archive and history sources take chapterIndex from the extras.
        if (this.fromType != null && (this.fromType.equals("RARBrowser") || this.fromType.equals("history"))) {
            this.chapterIndex = this.extras.getInt("chapterIndex");
        }
        this.currentChapter = this.chapterIndex;
        if (isOnlineBook()) {
            this.chapterOpener.onChapterChanged(this.currentChapter);
        }
        this.chapterSource.setChapter(this.currentChapter);
        this.jumpState = getIntent().getIntExtra("key_jump_state", 0);
        // A non-null bundle means a restore, which keeps its auto-scroll value but drops
        // auto-play.
        this.autoScroll = bundle == null ? getIntent().getBooleanExtra("key_auto_scroll", false) : bundle.getBoolean("key_auto_scroll");
        if (bundle == null) {
            this.autoPlaybookState = getIntent().getIntExtra("key_auto_playbook", 0);
            if (this.autoPlaybookState == 2) {
                findViewById(R.id.layout_black).setVisibility(View.VISIBLE);
            }
        } else {
            this.autoPlaybookState = 0;
        }
        if (this.autoPlaybookState != 0) {
            this.autoPlayPending = true;
        } else {
            this.autoPlayPending = false;
        }
    }

    /**
     * Strips a .txt or .zip ending in any letter case before formatting, and stores the result
     * back in title, so "Novel.TXT" stays "Novel" for later calls as well; an empty title gives
     * "".
     */
    final String getFileTitle() {
        if (TextUtils.isEmpty(this.title)) {
            return "";
        }
        if (this.title.lastIndexOf('.') != -1 && (this.title.toLowerCase(Locale.getDefault()).endsWith(".txt") || this.title.toLowerCase(Locale.getDefault()).endsWith(".zip"))) {
            this.title = this.title.substring(0, this.title.lastIndexOf('.'));
        }
        this.title = DisplayUtil.formatTitle(this.title.trim());
        return this.title;
    }

    /**
     * Builds the position saved for the page on screen: read mode 1 uses the first line preview as
     * its text and the other modes the page start text. Returns null before textDraw exists.
     */
    @Override
    protected final ReadPosition createReadPosition() {
        if (this.textDraw == null) {
            return null;
        }
        switch (this.settings.getReadMode()) {
            case 0:
                return new ReadPosition(this.textDraw.getPageStartText(), this.charOffset, HeaderFooterPainter.getInstance().getPercent(), this.indexOffset);
            case 1:
                return new ReadPosition(this.textDraw.getFirstLinePreview(), this.charOffset, HeaderFooterPainter.getInstance().getPercent(), this.indexOffset);
            default:
                return new ReadPosition(this.textDraw.getPageStartText(), this.charOffset, HeaderFooterPainter.getInstance().getPercent(), this.indexOffset);
        }
    }

    /**
     * The full-window loading overlay is removed first so that it and the waiting dialog are not
     * shown together.
     */
    @Override
    public void showWaiting(boolean waiting, int delay) {
        hideWaitView();
        super.showWaiting(waiting, delay);
    }

    /**
     * Handles messageHandler messages only while the reader is not closed: 4 to 9 drive loading
     * views and menu retries, 101 to 104 the page and search, 105 opens the book and 116 closes
     * the scroll dialog.
     */
    @Override
    protected final void onViewerMessage(int what, Object obj, Bundle data) {
        synchronized (this.closed) {
            if (this.closed) {
                return;
            }
        }
        switch (what) {
            case 4:
                // Message 4 shows a loading indicator. With obj 1 it shows only while textDraw
                // waits for the previous or next page, or sits on the end page of an open book;
                // with any other obj it shows while textDraw has not drawn its cache. The overlay
                // is used when textDraw draws the book cache, else the waiting dialog with delay
                // 2.
                synchronized (this.boxedFlag) {
                    if (isEnable) {
                        Integer state = (Integer) obj;
                        boolean waitingForPage = state != null && state.intValue() == 1 && this.textDraw != null
                                && (this.textDraw.getState() == TextDraw.STATE_WAIT_PREVIOUS
                                || this.textDraw.getState() == TextDraw.STATE_WAIT_NEXT
                                || this.boxedFlag.booleanValue() && this.textDraw.isAtPageEnd() && this.textDraw.getState() == TextDraw.STATE_END);
                        if (waitingForPage || ((Integer) obj).intValue() != 1 && (this.textDraw == null || !this.textDraw.cacheDrawn)) {
                            if (this.textDraw != null && this.textDraw.isDrawBookCache()) {
                                showLoadingState();
                            } else {
                                showWaiting(false, 2);
                            }
                        }
                    }
                }
                break;
            case 5:
                hideWaitView();
                hideWaiting();
                break;
            case 6:
                this.messageHandler.removeMessages(4);
                showLoadingState();
                break;
            // Message 7 turns the overlay into the failure view with retry and return buttons,
            // marks loadFailed and stops pull refresh; from then on onKeyDown lets only BACK act,
            // and BACK leaves the reader.
            case 7:
                this.messageHandler.removeMessages(4);
                synchronized (TextViewerActivity.class) {
                    prepareWaitView();
                    if (this.loadingView != null) {
                        this.loadingView.findViewById(R.id.load_fail).setVisibility(View.VISIBLE);
                        this.loadingView.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                        ((TextView) this.loadingView.findViewById(R.id.wati_btn_retry)).setOnClickListener(this.moreClickListener);
                        ((TextView) this.loadingView.findViewById(R.id.wati_btn_return)).setOnClickListener(new CloseClickListener(this));
                    }
                    showWaitView();
                    this.loadFailed = true;
                    if (this.pullDownGroup != null) {
                        this.pullDownGroup.setRefreshEnable(false);
                    }
                }
                break;
            // Messages 8 and 9 are the delayed retries of loadMenuCover and loadMenuAuthor; the
            // remaining count travels in the retryCount data.
            case 8:
                if (obj != null && obj instanceof ImageView) {
                    loadMenuCover((ImageView) obj, data != null ? data.getInt("retryCount") : 0);
                }
                break;
            case 9:
                if (obj != null && obj instanceof TextView) {
                    loadMenuAuthor((TextView) obj, data != null ? data.getInt("retryCount") : 0);
                }
                break;
            case 101:
                invalidatePageView();
                break;
            // Message 102 carries a search hit; it is applied only while pendingAlias holds the
            // keyword, which is then highlighted at the hit's location and index.
            case 102:
                long location = data.getLong("location");
                int index = data.getInt("index");
                if (this.pendingAlias != null) {
                    this.textDraw.setKeywords(this.pendingAlias);
                    this.textDraw.setOffset(location, index, true, false);
                    invalidatePageView();
                    // The hit is shown, so the wait that startSearch opened ends, as on case 103.
                    hideWaiting();
                    this.textDraw.setWaiting(false);
                    this.hasPendingScroll = false;
                    this.searchButton.setEnabled(true);
                    break;
                }
                this.hasPendingScroll = false;
                break;
            // Message 103 means the search reached its end: the wait ends, the search button comes
            // back, loadingFlag is set and the toast depends on pageCount.
            case 103:
                hideWaiting();
                if (this.textDraw != null) {
                    this.textDraw.setWaiting(false);
                }
                this.hasPendingScroll = false;
                this.searchButton.setEnabled(true);
                this.loadingFlag = true;
                if (this.pageCount != 0) {
                    TextToast.makeText(getApplicationContext(), R.string.textBrowser_hint_searchEnd, Toast.LENGTH_LONG).show();
                    break;
                }
                TextToast.makeText(getApplicationContext(), R.string.noFound, Toast.LENGTH_LONG).show();
                break;
            // Message 104 cancels a running search, clearing it when pageCount is above zero and
            // dropping the keyword.
            case 104:
                if (this.hasPendingScroll) {
                    hideWaiting();
                    if (this.textDraw != null) {
                        this.textDraw.setWaiting(false);
                    }
                    this.searchButton.setEnabled(true);
                    if (this.pageCount > 0) {
                        clearSearch();
                    }
                    this.pendingAlias = null;
                }
                break;
            // Message 105 opens the loaded book; a failure in initializeReader is logged.
            case 105:
                try {
                    initializeReader();
                    this.chapterSwitching = false;
                    // A chapter opened to auto-play in this reader has its first page told again.
                    if (this.autoPlayPending) {
                        this.textDraw.cacheDrawn = false;
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
            // Message 116 is sent 4.5 s after the first auto-scroll start, to close its settings
            // dialog.
            case 116:
                if (this.bookCache.isShowing()) {
                    this.bookCache.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent me) {
        return super.onTrackballEvent(me);
    }

    @Override
    protected final boolean startLoading() {
        // An online book gets its file in initContent, from the chapter opener, which waits there
        // while a chapter's payment runs its tasks one at a time: it is not loaded behind them.
        if ((!TextUtils.isEmpty(this.filePath) || isOnlineBook()) && this.bookBuffer == null) {
            new BookLoadTask(this).executeOnExecutor(isOnlineBook() ? AsyncTask.THREAD_POOL_EXECUTOR : AsyncTask.SERIAL_EXECUTOR, new String[0]);
        }
        // Always returns false; nothing starts when bookBuffer already exists.
        return false;
    }

    /**
     * Opens the loaded chapter in textDraw: picks the start position, decides on web-text
     * splitting, seeks, wires the jump bars and clears initializing. Returns false only when
     * textDraw.initView throws, after which the reader finishes.
     */
    private boolean initializeReader() {
        boolean result = false;
        Logger.info("[initialize]" + this.filePath);
        long offset;
        int index;
        restore: {
            // pendingState only counts when its statePath is empty or equals the intent's
            // bookPath, its chapter name is empty or equals chapterName, and its chapter
            // index equals chapterIndex. A missing index reads as -100, so it does not match any
            // non-negative chapterIndex.
            if (this.pendingState != null) {
                Bundle state = this.pendingState;
                boolean sameChapter;
                if (state == null) {
                    sameChapter = false;
                } else {
                    String statePath = state.getString("statePath");
                    int stateChapterIndex = state.getInt("stateChapterIndex", -100);
                    String stateChapterName = state.getString("stateChapterName");
                    if (TextUtils.isEmpty(statePath) || statePath.equals(getIntent().getStringExtra("absolutePath"))) {
                        boolean sameName;
                        if (TextUtils.isEmpty(stateChapterName) || stateChapterName.equals(this.chapterName)) {
                            sameName = true;
                        } else {
                            sameName = false;
                        }
                        if (!sameName || stateChapterIndex != this.chapterIndex) {
                            sameChapter = false;
                        } else {
                            sameChapter = true;
                        }
                    } else {
                        sameChapter = false;
                    }
                }
                if (sameChapter) {
                    // mNoJumpAdjust sets jumpState to 0, so the restored offset is not replaced
                    // by the -1 or -2 jump handling further down.
                    if (this.pendingState.getBoolean("mNoJumpAdjust", false)) {
                        this.jumpState = 0;
                    }
                    offset = this.pendingState.getLong("offset");
                    index = this.pendingState.getInt("index");
                    this.actualOffset = this.pendingState.getInt("actualoffset", this.actualOffset);
                    this.pendingState = null;
                    break restore;
                }
            }
            // Without a matching pendingState, a restore uses the saved offset, index and
            // actualoffset, and a fresh start uses the location and sectOffset extras.
            if (this.savedState != null) {
                offset = this.savedState.getLong("offset");
                index = this.savedState.getInt("index");
                this.actualOffset = this.savedState.getInt("actualoffset", this.actualOffset);
            } else {
                offset = this.extras.getLong("location");
                index = this.extras.getInt("sectOffset");
            }
        }
        // Web-text splitting follows the setting but is turned off for files ending like web text,
        // for online sources and for .chm, .epub and online books, and then stays on only for
        // .txt, .htm and .html.
        this.isWebText = this.settings.isSmartSplitEnabled();
        if (!matchesFileEnding(this.bookPath, new int[] {R.array.fileEndingWebText}) && (this.chapterSource == null || !this.chapterSource.isOnline())) {
            if (isFileType(".chm") || isFileType(".epub") || isOnlineBook()) {
                this.isWebText = false;
            }
        } else {
            this.isWebText = false;
        }
        if (this.isWebText && (isFileType(".txt") || isFileType(".htm") || isFileType(".html"))) {
            this.isWebText = true;
            if (this.isWebText) {
                // A running split service is stopped before bindSplitService binds to it for this
                // chapter.
                try {
                    Intent intent = new Intent(getApplicationContext(), SmartSplitChapter.class);
                    getApplicationContext().stopService(intent);
                } catch (Exception e) {
                    Logger.warn(e);
                }
                bindSplitService();
            }
        } else {
            this.isWebText = false;
        }
        try {
            boolean fromNetwork = this.isOnlineBook();
            this.textDraw.initView(this, this.chapterSource, false, this.pullDownGroup);
            if (!TextUtils.isEmpty(this.pendingAlias)) {
                this.textDraw.setKeywords(this.pendingAlias);
            }
        } catch (Exception e) {
            Logger.error(e);
            finish();
            return result;
        }
        // startLoadPreviousChapter opens with jump state -1 and jumpChapter with -2; -1 seeks to
        // offset -1 and -2 to offset 0, both with index and actualOffset 0, replacing any restored
        // position.
        if (this.jumpState == -1) {
            offset = -1L;
            this.actualOffset = 0;
            index = 0;
        } else if (this.jumpState == -2) {
            offset = 0L;
            this.actualOffset = 0;
            index = 0;
        }
        this.initialized = true;
        // The book is open: chapter jumps, volume-key turns and the end-of-book checks read this
        // flag, which initFromIntent clears for the next book.
        this.boxedFlag = true;
        // The seek happens before the draw, tool, init and adjust handlers are set, and the view
        // is then redrawn at the new position.
        this.textDraw.resetMode();
        this.textDraw.seekTo(offset, index, this.actualOffset);
        this.textDraw.setId(0);
        this.textDraw.setDrawFinishHandler(this.drawHandler);
        this.textDraw.setToolControlHandler(this.toolControlHandler);
        this.textDraw.setinitFinishHandler(this.initFinishHandler);
        this.textDraw.setAdjustScrollHandler(this.adjustHandler);
        this.textDraw.invalidate();
        // The head and end jump bars get their click listeners, and the two bar views are looked
        // up here for the jump-bar methods.
        findViewById(R.id.jumpi_head).setOnClickListener(this.jumpClickListener);
        findViewById(R.id.jumpi_end).setOnClickListener(this.jumpClickListener);
        findViewById(R.id.jumpother_head).setOnClickListener(this.otherJumpClick);
        findViewById(R.id.jumpother_end).setOnClickListener(this.otherJumpClick);
        this.headJumpView = findViewById(R.id.hintbar_head);
        this.endJumpView = findViewById(R.id.hintbar_end);
        if (this.textDraw != null) {
            this.textDraw.setWaiting(false);
        }
        // While initializing is true, onKeyDown consumes every key, so keys only reach the reader from
        // this point.
        this.initializing = false;
        updateTitle();
        // When the activity stack is active and checkReadPermission rejects actualOffset, the
        // percent is invalidated along with the page; otherwise only the page is redrawn.
        if (com.qd.smreader.common.ActivityStack.isActive() && !checkReadPermission(this.actualOffset)) {
            invalidatePageView();
        } else if (this.textDraw != null) {
            this.textDraw.invalidate();
        }
        String str = "";
        int jumpState = this.jumpState;
        // A returnMsg extra is shown once as a toast and then blanked in the intent so a later
        // initialization does not show it again; the prefix comes out empty, so the toast shows
        // returnMsg alone.
        String returnMsg = this.extras.getString("returnMsg");
        if (!TextUtils.isEmpty(returnMsg)) {
            String prefix = "";
            if ("".length() != 0) {
                prefix = new StringBuilder(String.valueOf("")).append("\n").toString();
            } else {
                prefix = str;
            }
            TextToast.makeText(getApplicationContext(), new StringBuilder(String.valueOf(prefix)).append(returnMsg).toString(), Toast.LENGTH_SHORT).show();
            getIntent().putExtra("returnMsg", "");
        }
        // The header painter gets the book title and the chapter title for the page frame.
        HeaderFooterPainter.getInstance().setBookName(getFileTitle());
        HeaderFooterPainter.getInstance().setChapterName(buildChapterTitle());
        return true;
    }

    // Derives the displayed title from the chapter name, the archive path or the book path.
    private void updateTitle() {
        // Online books use the chapterName extra, then defaultTitle, then an empty title; archives
        // show the archive file name, readonline and listenonline links the decoded last part of
        // bookPath, and other files its last part.
        if (this.isOnlineBook()) {
            String stringExtra = getIntent().getStringExtra("chapterName");
            if (TextUtils.isEmpty(stringExtra)) {
                if (TextUtils.isEmpty(this.defaultTitle)) {
                    stringExtra = "";
                } else {
                    stringExtra = this.defaultTitle;
                }
            }
            this.title = stringExtra;
        } else if (isFileType(".zip") || isFileType(".rar")) {
            this.title = DisplayUtil.getDisplayName(this.filePath.substring(this.filePath.lastIndexOf('/') + 1));
        } else if (getIntent().getExtras().getString("key_primeval_url") != null && (getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline") || getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
            this.title = DisplayUtil.getDisplayName(DisplayUtil.decodeName(this.bookPath.substring(this.bookPath.lastIndexOf('/') + 1).trim()));
        } else {
            this.title = DisplayUtil.getDisplayName(this.bookPath.substring(this.bookPath.lastIndexOf('/') + 1));
        }
    }

    /**
     * Volume keys are consumed on release as well, since onKeyDown uses them for page turns.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Checks run in a fixed priority order and the first that applies decides the result; panels
     * and popups are closed before any page turn, and a page turn needs an open book with nothing
     * waiting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The menu key does nothing while auto-play is pending.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.autoPlayPending) {
            handled = true;
        } else if (this.listenController != null && this.listenController.handleBackKey(keyCode)) {
            handled = true;
        } else {
            // Any key other than volume, pressed while no book is open and auto-play is set, ends
            // listening with a toast and goes on to the checks below.
            if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && !this.boxedFlag && this.autoPlaybookState != 0) {
                TextToast.makeText(getApplicationContext(), R.string.display_end_listening, Toast.LENGTH_SHORT).show();
                this.autoPlaybookState = 0;
                this.listening = false;
            }
            // A visible listen guide is closed by any key; its four bitmaps are recycled and the
            // toolbar is refreshed.
            if (findViewById(R.id.layout_listen_guide) != null && findViewById(R.id.layout_listen_guide).getVisibility() == View.VISIBLE) {
                findViewById(R.id.layout_listen_guide).setVisibility(View.GONE);
                BitmapUtil.recycleDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.text_listen_guide_bg));
                BitmapUtil.recycleDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.text_listen_guide_top));
                BitmapUtil.recycleDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.text_listen_guide_stop));
                BitmapUtil.recycleDrawable((BitmapDrawable) getResources().getDrawable(R.drawable.text_listen_guide_start));
                hideListenSetting();
                updateToolbar(true);
                handled = true;
            } else if (getWaiting().isShowing()) {
                if (this.hasPendingScroll) {
                    this.messageHandler.sendEmptyMessage(104);
                }
                handled = true;
            } else if (this.loadFailed) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideWaitView();
                    requestExit();
                    finish();
                }
                handled = true;
            } else if (this.initializing) {
                handled = true;
            } else {
                View jumpView;
                // With the head jump bar up, volume up or d-pad up follows it to the previous
                // chapter; any other key only hides it and is then handled as usual. The end bar
                // does the same with volume down or d-pad down.
                if (this.headJumpView != null && this.headJumpView.getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        jumpView = findViewById(R.id.jumpi_head);
                        if (jumpView != null) {
                            jumpView.performClick();
                        }
                        hideHeadJump();
                        return true;
                    }
                    hideHeadJump();
                } else if (this.headJumpView != null && this.endJumpView.getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        jumpView = findViewById(R.id.jumpi_end);
                        if (jumpView != null) {
                            jumpView.performClick();
                        }
                        hideEndJump();
                        return true;
                    }
                    hideEndJump();
                }
                // The menu key first lets the listen screen restore itself, then closes note and
                // bookmark popups, and otherwise toggles the menu: an open panel, listen setting
                // or toolbar is hidden, and with none of them the menu is shown.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (this.listenController != null && this.listenController.restoreScreen()) {
                        handled = true;
                    } else {
                        if (this.floatingMenu != null && this.floatingMenu.isShowing()) {
                            this.floatingMenu.hide();
                        } else if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
                            this.bookmarkPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            return true;
                        }
                        if (this.noteMenuPopup != null && this.noteMenuPopup.isShowing()) {
                            this.noteMenuPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            this.textDraw.setShowNote(false);
                            currentNote = null;
                            handled = true;
                        } else if (this.notePopup != null && this.notePopup.isShowing()) {
                            this.notePopup.dismiss();
                            this.textDraw.setNoting(false);
                            this.textDraw.clearNote();
                            this.textDraw.resetSelection();
                            this.textDraw.invalidate();
                            handled = true;
                        } else {
                            if (isPanelShowing()) {
                                hideMenu();
                            } else if (findViewById(R.id.LinearLayoutListener) != null && findViewById(R.id.LinearLayoutListener).getVisibility() == View.VISIBLE) {
                                hideListenSetting();
                            } else if (this.popMenu != null && this.popMenu.isShowing()) {
                                this.popMenu.dismiss();
                                if (this.textDraw != null) {
                                    this.textDraw.setMenuShow(false);
                                }
                            } else {
                                showMenu();
                            }
                            handled = true;
                        }
                    }
                } else if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN || this.textDraw == null || !this.textDraw.isPlayBookMode()) {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        // Volume keys turn at most one page per 200 ms, tracked in elapsedTime.
                        // For example, presses at 1000 ms and 1150 ms turn only one page, because
                        // 150 is not above 200. A throttled press is still consumed. Nothing
                        // pages, and the key is consumed, in play-book mode, when boxedFlag is
                        // false, while waiting or listening, or when listenController closes a panel.
                        if (this.textDraw != null && this.textDraw.isPlayBookMode() || !this.boxedFlag || isWaiting() || this.listening || this.listenController != null && this.listenController.restoreScreen()) {
                            return true;
                        }
                        if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
                            this.bookmarkPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            return true;
                        }
                        if (this.noteMenuPopup != null && this.noteMenuPopup.isShowing()) {
                            this.noteMenuPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            this.textDraw.setShowNote(false);
                            currentNote = null;
                            return true;
                        }
                        if (this.notePopup != null && this.notePopup.isShowing()) {
                            this.notePopup.dismiss();
                            this.textDraw.setNoting(false);
                            this.textDraw.clearNote();
                            this.textDraw.resetSelection();
                            this.textDraw.invalidate();
                            return true;
                        }
                        // A volume key turns the page only while the menu is closed; with the menu
                        // open it falls through to super.onKeyDown.
                        if (!this.popMenu.isShowing()) {
                            try {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - this.elapsedTime > 200L) {
                                    this.elapsedTime = currentTime;
                                    if (this.settings.getReadMode() == 0) {
                                        this.textDraw.turnPagePrev();
                                    } else {
                                        this.textDraw.turnPagePrev();
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            return true;
                        }
                    }
                    // Volume down mirrors volume up with the same 200 ms limit and turns to the
                    // next page.
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        if (this.textDraw != null && this.textDraw.isPlayBookMode() || !this.boxedFlag || isWaiting() || this.listening || this.listenController != null && this.listenController.restoreScreen()) {
                            return true;
                        }
                        if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
                            this.bookmarkPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            return true;
                        }
                        if (this.noteMenuPopup != null && this.noteMenuPopup.isShowing()) {
                            this.noteMenuPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            this.textDraw.setShowNote(false);
                            currentNote = null;
                            return true;
                        }
                        if (this.notePopup != null && this.notePopup.isShowing()) {
                            this.notePopup.dismiss();
                            this.textDraw.setNoting(false);
                            this.textDraw.clearNote();
                            this.textDraw.resetSelection();
                            this.textDraw.invalidate();
                            return true;
                        }
                        if (!this.popMenu.isShowing()) {
                            try {
                                long currentTime2 = System.currentTimeMillis();
                                if (currentTime2 - this.elapsedTime > 200L) {
                                    this.elapsedTime = currentTime2;
                                    if (this.settings.getReadMode() == 0) {
                                        this.textDraw.turnPageNext();
                                    } else {
                                        this.textDraw.turnPageNext();
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            return true;
                        }
                    }
                    // D-pad right turns to the next page while the menu is closed without marking
                    // the key handled, so the key then also reaches super.onKeyDown.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && this.popMenu != null && !this.popMenu.isShowing()) {
                        if (this.settings.getReadMode() == 0) {
                            this.textDraw.turnPageNext();
                        } else {
                            this.textDraw.turnPageNext();
                        }
                    }
                    // D-pad left turns back a page and consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !this.popMenu.isShowing()) {
                        try {
                            if (this.settings.getReadMode() == 0) {
                                this.textDraw.turnPagePrev();
                            } else {
                                this.textDraw.turnPagePrev();
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                        handled = true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // BACK closes the first active layer in this order: running auto-scroll,
                        // listen screen, bookmark popup, note menu popup, note popup, then
                        // floating menu, menu panel or listen settings; with none of them it
                        // leaves the reader when canClickBack(800L) allows.
                        if (this.cacheState != null && this.cacheState.getState() != 3) {
                            this.autoScrolling = false;
                            this.autoScroll = false;
                            this.cacheState.stop();
                            handled = true;
                        } else if (this.listenController != null && this.listenController.restoreScreen()) {
                            handled = true;
                        } else if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
                            this.bookmarkPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            handled = true;
                        } else if (this.noteMenuPopup != null && this.noteMenuPopup.isShowing()) {
                            this.noteMenuPopup.dismiss();
                            this.textDraw.setPopWndShowing(false);
                            this.textDraw.setShowNote(false);
                            currentNote = null;
                            handled = true;
                        } else if (this.notePopup != null && this.notePopup.isShowing()) {
                            this.notePopup.dismiss();
                            this.textDraw.setNoting(false);
                            this.textDraw.clearNote();
                            this.textDraw.resetSelection();
                            this.textDraw.invalidate();
                            handled = true;
                        } else {
                            if (this.floatingMenu != null && this.floatingMenu.isShowing()) {
                                this.floatingMenu.hide();
                            } else if (isPanelShowing()) {
                                hideMenu();
                            } else if (findViewById(R.id.LinearLayoutListener) != null && findViewById(R.id.LinearLayoutListener).getVisibility() == View.VISIBLE) {
                                hideListenSetting();
                            } else if (canClickBack(800L)) {
                                // On this device model, FLAG_FORCE_NOT_FULLSCREEN is added
                                // and message 0 is posted to mainHandler after 50 ms, instead of
                                // calling exitReader directly.
                                if (Build.MODEL.equals("HTC One X")) {
                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                                    this.mainHandler.sendEmptyMessageDelayed(0, 50L);
                                } else {
                                    requestExit();
                                }
                            }
                            handled = true;
                        }
                    } else {
                        handled = super.onKeyDown(keyCode, event);
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
            }
        }
        return handled;
    }

	final void requestExit() {
		// The flag is set and pending messages are dropped under the closed lock, so no queued
		// work starts once exit has begun.
		synchronized (closed) {
			closed = true;
			messageHandler.removeMessages(105);
			messageHandler.removeMessages(101);
			messageHandler.removeMessages(2);
			handlerMenu.removeMessages(60634);
			handlerMenu.removeMessages(60633);
			handlerMenu.removeMessages(0);
		}

		// 仍在加载时，等加载结束后再退出
		if (BookReadManager.getInstance().isLoading()) {
			BookReadManager.getInstance().waitForLoading(new ExitLoadingListener(this));
		} else {
			// chapterLoaded tells onDestroy to release BookReadManager.
			chapterLoaded = true;
			finishReader();
		}
	}

	/**
	 * Ends reading: records stat 38 when enabled, stores the back-from-reader flag, clears the
	 * epub cache, finishes, stops chapter downloads, closes .ndz/.qdz contents and removes the
	 * push listener.
	 */
	final void finishReader() {
		if (NotificationConfig.getInstance().isEnabled()) {
			ReaderActionStats.record(38);
		}
		CacheStore.save("userNav", "isFromTextViewerBack", Boolean.valueOf(true), boolean.class);
		EpubCache.clear();
		finish();
		ChapterDownloader downloader = ChapterDownloader.getInstance();
		if (null != downloader) {
			downloader.stopDownload();
		}
		if (isFileType(".ndz") || isFileType(".qdz")) {
			NDZContents.close();
		}
		SystemBoxManager.getInstance().removePushDataListener(pushDataListener);
	}

	// 字号限制在12到60之间
	private static int clampTextSize(float f) {
		// Rounds to the nearest whole size first: 11.6 gives 12, 23.4 gives 23, 61.2 gives 60 and
		// 5.0 gives 12.
		int g = Math.round(f);
		return g <= 60 ? g < 12 ? 12 : g : 60;
	}

	/**
	 * While auto-play is pending every touch is swallowed without reaching the views. Otherwise
	 * the views get the event first, and the pinch handling below only decides the return value:
	 * true during a zoom or while waiting, false otherwise.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = true;
		if (!autoPlayPending) {
			super.dispatchTouchEvent(ev);
			if (!isWaiting()) {
				if (textDraw != null && !textDraw.isAnimating() && !textDraw.isDragging() && !textDraw.isDragging()) {
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.textbrowseview);
					switch (ev.getAction() & MotionEvent.ACTION_MASK) {
					/* 手指全部离开屏幕 */
					case MotionEvent.ACTION_UP:
						// When the fingers lift after a zoom the new size is applied: the clamped
						// size minus 12 becomes the text size offset, so a final 23.7 gives 24 and
						// offset 12. The first visible position, taken per page mode before the
						// relayout, is restored after it, so the same text stays on top.
						if (touchMode == 2) {
							/* 缩放结束，按新字号重新排版 */
							lastDist = 0.0F;
							layout.setDrawingCacheEnabled(false);
							layout.destroyDrawingCache();
							textDraw.setKeepScreenOn(true);
							textSizeInclude.setVisibility(View.GONE);
							textZoomState = clampTextSize(lastZoomState);
							switch (settings.getPageMode()) {
							case 0:
								firstVisibleByte = textDraw.getPageStartCharOffset();
								firstVisibleIndex = textDraw.getCurrentPageStartPos();
								break;
							case 1:
								firstVisibleByte = textDraw.getFirstChar();
								firstVisibleIndex = textDraw.getFirstLineOffset();
								break;
							default:
								break;
							}
							firstVisibleLine = textDraw.getFirstLineOffset();
							settings.setTextSizeOffset(textZoomState - 12);
							TextMeasurer.reset();
							textDraw.refreshTextSize();
							textDraw.setOffset(firstVisibleByte, firstVisibleIndex, true, false);
							textDraw.setScaleMode(false);
							textDraw.invalidate();
							touchMode = 0;
							layout.setVisibility(View.VISIBLE);
							if (!isPanelShowing()) {
								enablePullDown();
							}
							textDraw.setTouchSide(false);
							textDraw.resetMode();
							if (settings.getPageMode() == 0 && settings.isStateBannerShown()) {
								bannerView.setVisibility(View.VISIBLE);
							}
							refreshMessageHint();
							// ZoomTimerTask runs 300 ms later on a timer thread.
							new Timer().schedule(new ZoomTimerTask(this), 300L);
						}
						// These resets run on every lift, zoom or not.
						lastZoomState = -1.0F;
						shownTextSize = 0;
						settings.setPendingRelayout(false);
						break;
					case MotionEvent.ACTION_MOVE:
						handlePinchMove(ev);
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						// A second finger starts a zoom only when isPinchGesture accepts it;
						// pull-down and any note drag are stopped first.
						if (isPinchGesture(ev)) {
							disablePullDown();
							textDraw.cancelNoteDrag();
							lastDist = TouchSpacingUtil.spacing(ev);
							startDist = lastDist;
							// Entering zoom mode: the applied size is the start value, the banner
							// hides, flinging stops, messages 106 to 108 go to uiHandler, and in
							// page mode 0 the page is re-anchored at its first visible text before
							// ReadDecor captures it.
							if (touchMode != 2 && !initializing) {
								/* 进入缩放模式 */
								lastZoomState = settings.getTextSizeOffset() + 12;
								shownTextSize = 0;
								bannerView.setVisibility(View.INVISIBLE);
								textDraw.stopFling();
								touchMode = 2;
								uiHandler.sendEmptyMessage(106);
								uiHandler.sendEmptyMessage(107);
								uiHandler.sendEmptyMessage(108);
								// The label starts from the size currently applied.
								textSizeView.setText(getString(R.string.text_size, Integer.toString(clampTextSize(lastZoomState))));
								textSizeInclude.setVisibility(View.VISIBLE);
								if (settings.getPageMode() == 0) {
									firstVisibleByte = textDraw.getPageStartCharOffset();
									firstVisibleIndex = textDraw.getCurrentPageStartPos();
									firstVisibleLine = textDraw.getFirstLineOffset();
									textDraw.setOffset(firstVisibleByte, firstVisibleIndex, true, false);
									ReadDecor.getInstance().capture(textDraw);
									textDraw.invalidate();
								} else {
									ReadDecor.getInstance().capture(textDraw);
								}
								// The starting matrix scales by 1.0 about the screen centre, so
								// the page first shows unscaled.
								Matrix matrix = new Matrix();
								matrix.postTranslate(0.0F, 0.0F);
								matrix.postScale(1.0F, 1.0F, screenWidth / 2, screenHeight / 2);
								textDraw.setScaleMode(true);
								textDraw.setScaleMatrix(matrix);
								textDraw.invalidate();
							}
						}
						break;
					default:
						break;
					}
					if (touchMode != 2) {
						handled = false;
					}
				} else {
					handled = false;
				}
			}
		}
		return handled;
	}

	/**
	 * Decides whether a touch belongs to a text-size pinch. Nothing qualifies while paging, with
	 * zoom locked, a panel or popup showing, auto-scroll on, text selected, a wait showing, an
	 * orientation check running or an operation pending.
	 */
	private synchronized boolean isPinchGesture(MotionEvent ev) {
		boolean result = false;
		if ((textDraw == null || !textDraw.isPaging()) && !zoomLocked) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			if (!isPanelShowing() && !autoScroll && !textDraw.isPaging() && !textDraw.hasSelection()
					&& !textDraw.isPopWndShowing() && !isWaiting() && !checkOrientationProblem && !isOperationPending()) {
				if (action == MotionEvent.ACTION_POINTER_DOWN) {
					// A new pinch also needs reading aloud off and full-screen mode off.
					if (getTtsMode() != 1 && getTtsMode() != 2 && !settings.isFullScreen()) {
						// 两个触点都不能落在屏幕边缘
						Display display = getWindowManager().getDefaultDisplay();
						// On a 1080-pixel-wide screen both x values must lie from 108 to 945
						// inclusive (1080/10 and 1080*7/8); y values use the same fractions of the
						// height.
						if (!(ev.getX(0) < display.getWidth() / 10)
								&& !(ev.getX(0) > display.getWidth() * 7 / 8)
								&& !(ev.getX(1) < display.getWidth() / 10)
								&& !(ev.getX(1) > display.getWidth() * 7 / 8)
								&& !(ev.getY(0) < display.getHeight() / 10)
								&& !(ev.getY(0) > display.getHeight() * 7 / 8)
								&& !(ev.getY(1) < display.getHeight() / 10)
								&& !(ev.getY(1) > display.getHeight() * 7 / 8)) {
							result = true;
						}
					}
				} else if (ev.getPointerCount() == 2) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Changes the live size by a tenth of the change in finger spacing since the last step, once
	 * the spacing differs by more than 3 px from where the pinch began. Example: spacing going
	 * from 300 to 340 adds 4.0 to lastZoomState.
	 */
	private synchronized void handlePinchMove(MotionEvent ev) {
		if (touchMode == 2 && isPinchGesture(ev)) {
			float dist = TouchSpacingUtil.spacing(ev);
			textDraw.cancelNoteDrag();
			if (notePopup != null && notePopup.isShowing()) {
				notePopup.dismiss();
			}
			if (Math.abs(dist - startDist) > 3.0F) {
				float delta = (dist - lastDist) / 10.0F;
				lastDist = dist;
				lastZoomState += delta;
				int size = clampTextSize(lastZoomState);
				int currentSize = settings.getTextSizeOffset() + 12;
				// The label shows the clamped size from 12 to 60, while the scale below uses the
				// raw value.
				if (shownTextSize != size) {
					shownTextSize = size;
					textSizeView.setText(getString(R.string.text_size, Integer.toString(size)));
				}
				// Above 8 the page is drawn scaled by lastZoomState over the applied size, about
				// the screen centre, with width and height swapped in landscape; at 8 or below the
				// value is held at 8 and the scale stays as it was.
				if (lastZoomState > 8.0F) {
					Matrix matrix = new Matrix();
					matrix.postTranslate(0.0F, 0.0F);
					if (ScreenSize.getScreenSize().landscape) {
						matrix.postScale(lastZoomState / currentSize, lastZoomState / currentSize, screenHeight / 2, screenWidth / 2);
					} else {
						matrix.postScale(lastZoomState / currentSize, lastZoomState / currentSize, screenWidth / 2, screenHeight / 2);
					}
					textDraw.setScaleMode(true);
					textDraw.setScaleMatrix(matrix);
					textDraw.invalidate();
				} else {
					lastZoomState = 8.0F;
				}
			}
		}
	}

	/**
	 * Trackball events go only to textDraw and are dropped during an animation.
	 */
	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		return textDraw != null && !textDraw.isAnimating() ? textDraw.onTrackballEvent(ev) : false;
	}

	/**
	 * Without cached session data for the book the chapter list opens after CatalogWaitingTask;
	 * with it, it opens at once.
	 */
	final void openOnlineChapterList() {
		loadOnlineBookInfo();
		if (SessionCache.getCache(bookId) == null) {
			showWaiting(new CatalogWaitingTask(this));
		} else {
			startChapterActivity();
		}
	}

	/**
	 * Opens the contents screen that fits the book, at most once per 2 s. Magazines, online books,
	 * packed formats and plain or archived text each go to their own screen, carrying the position
	 * on screen: page start in page mode 0, first char and line offset otherwise.
	 */
	static void showChapterList(TextViewerActivity activity) {
		if (System.currentTimeMillis() - activity.lastCatalogClickTime >= 2000L) {
			activity.lastCatalogClickTime = System.currentTimeMillis();
			StatisticsHelper.onEvent(activity, 20002, "\u6587\u672c\u9605\u8bfb_\u76ee\u5f55");
			if (activity.isReadingAloud()) {
				activity.menuWasShown = true;
			}
			if (activity.isMagazine) {
				// Magazines copy the intent extras minus auto-scroll and auto-play and open the
				// online ndb chapter screen with a chapter key built from magazine id, index,
				// location and offset.
				Bundle bundle = new Bundle(activity.getIntent().getExtras());
				long location;
				if (activity.settings.getPageMode() == 0) {
					location = activity.textDraw.getPageStartCharOffset();
				} else {
					location = activity.textDraw.getFirstChar();
				}
				String magazineName = activity.getIntent().getStringExtra("magazineName");
				long magazineId = activity.getIntent().getLongExtra("magazineId", -1L);
				int index = activity.getIntent().getIntExtra("chapterIndex", 0);
				String path = activity.settings.getPageMode() == 0
						? NdbPathUtil.buildChapterKey(magazineId, index, location, activity.textDraw.getCurrentPageStartPos(), magazineName)
						: NdbPathUtil.buildChapterKey(magazineId, index, location, activity.textDraw.getFirstLineOffset(), magazineName);
				bundle.putString("from", "TextViewer");
				bundle.putString("filepath", path);
				bundle.putString("markBookId", String.valueOf(magazineId));
				bundle.putInt("chapterIndex", index);
				bundle.putString("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
				bundle.putLong("read_location", activity.settings.getPageMode() == 0
						? activity.textDraw.getPageStartCharOffset() : activity.textDraw.getFirstChar());
				bundle.putFloat("percent", HeaderFooterPainter.getInstance().getPercent());
				bundle.putInt("_index", activity.settings.getPageMode() == 0
						? activity.textDraw.getCurrentPageStartPos() : activity.textDraw.getFirstLineOffset());
				bundle.remove("key_auto_scroll");
				bundle.remove("key_auto_playbook");
				NdbType1OnlineActivity.start(activity, bundle);
				activity.popMenu.dismiss();
			} else if (activity.fromType != null && activity.fromType.equals("chapteractivity")) {
				String url = activity.getIntent().getStringExtra("key_primeval_url");
				if (url != null && (url.contains("ndaction:readonline")
						|| url.contains("ndaction:listenonline"))) {
					activity.openOnlineChapterList();
				}
				activity.popMenu.dismiss();
			} else if (activity.fromType != null && activity.fromType.equals("online") || activity.getIntent().getExtras()
					.getString("key_primeval_url") != null && (activity.getIntent().getExtras()
					.getString("key_primeval_url").contains("ndaction:readonline")
					|| activity.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
				activity.openOnlineChapterList();
				activity.popMenu.dismiss();
			} else if (!activity.isFileType(".ndz") && !activity.isFileType(".qdz")) {
				if (!activity.isFileType(".ndb") && !activity.isFileType(".qdb")) {
					if (activity.isFileType(".umd")) {
						activity.showContents();
					} else if (activity.isFileType(".chm")) {
						activity.showContents();
					} else if (activity.isFileType(".epub")) {
						activity.showContents();
					} else if (activity.compressEntryName != null || !activity.isFileType(".rar") && !activity.isFileType(".zip")) {
						ReaderActionStats.record(36);
						String path;
						// HTML books pass the file shown now, which can differ from filePath.
						if (activity.isFileType(R.array.fileEndingHTML)) {
							path = activity.textDraw.getCurrentFilePath();
						} else {
							path = activity.filePath;
						}
						Intent intent = new Intent(activity, ChapterIdentify.class);
						Bundle bundle = new Bundle();
						bundle.putString("absolutePath", path);
						if (activity.chapterName != null) {
							bundle.putString("chapterName", activity.chapterName);
						}
						bundle.putInt("code", CharsetDetector.detect(path));
						intent.putExtras(bundle);
						String markBookId = getBookIdFromUrl(activity.getIntent().getStringExtra("key_primeval_url"));
						intent.putExtra("filepath", activity.filePath);
						intent.putExtra("markBookId", markBookId);
						intent.putExtra("chapterIndex", activity.chapterIndex);
						intent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
						intent.putExtra("chapterName", activity.chapterName);
						intent.putExtra("read_location", activity.settings.getPageMode() == 0
								? activity.textDraw.getPageStartCharOffset() : activity.textDraw.getFirstChar());
						intent.putExtra("percent", HeaderFooterPainter.getInstance().getPercent());
						intent.putExtra("_index", activity.settings.getPageMode() == 0
								? activity.textDraw.getCurrentPageStartPos() : activity.textDraw.getFirstLineOffset());
						activity.startActivityForResult(intent, 989);
					} else {
						Intent intent = new Intent(activity, CompressFileActivity.class);
						intent.putExtra("compressfilepath", activity.filePath);
						String markBookId = getBookIdFromUrl(activity.getIntent().getStringExtra("key_primeval_url"));
						intent.putExtra("filepath", activity.filePath);
						intent.putExtra("markBookId", markBookId);
						intent.putExtra("chapterIndex", activity.chapterIndex);
						intent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
						intent.putExtra("chapterName", activity.chapterName);
						intent.putExtra("read_location", activity.settings.getPageMode() == 0
								? activity.textDraw.getPageStartCharOffset() : activity.textDraw.getFirstChar());
						intent.putExtra("percent", HeaderFooterPainter.getInstance().getPercent());
						intent.putExtra("_index", activity.settings.getPageMode() == 0
								? activity.textDraw.getCurrentPageStartPos() : activity.textDraw.getFirstLineOffset());
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					activity.showContents();
				}
			} else {
				activity.showContents();
			}
		}
	}

	final void showMenu() {
		StatisticsHelper.onEvent(this, 70001, "\u9605\u8bfb\u2014\u2014\u70b9\u51fb\u83dc\u5355\u533a\u57df");
		// The menu is skipped while auto-playing, while mainHandler has message 0 pending, while
		// it is already showing, or when the click is refused by DisplayUtil.
		if (!autoPlayPending && (textDraw == null || textDraw.canDraw()) && !mainHandler.hasMessages(0)
				&& !popMenu.isShowing() && DisplayUtil.isClickAllowed(popMenu.hashCode())) {
			// While reading aloud (a mode other than 3) the listen settings open instead of the
			// menu.
			if (getTtsMode() != 3) {
				showListenSetting();
			} else {
				if (subMenu == null || !subMenu.isShowing()) {
					popMenu.updateDayButton();
					if (supportsDownload()) {
						// The download entry is hidden while a wait shows or a chapter switch
						// runs.
						popMenu.findViewById(R.id.txt_download).setVisibility(isInteractionLocked() ? View.GONE : View.VISIBLE);
					}
					popMenu.show();
					popMenu.setTitle(getFileTitle());
					refreshMenuState();
				}
				if (isReadingAloud()) {
					popMenu.showListeningState();
				} else {
					popMenu.showNormalState();
				}
			}
		}
	}

	/**
	 * Opens the search bar with the keyboard, only when not reading aloud, and tells textDraw the
	 * bar is up.
	 */
	final void showSearchPanel() {
		if (getTtsMode() == 3) {
			searchButton.setEnabled(true);
			searchPanel.setVisibility(View.VISIBLE);
			searchPanel.setOnTouchListener(new SearchPanelTouchListener(this));
			keywordText.requestFocus();
			DisplayUtil.showKeyboard(keywordText);
			if (textDraw != null) {
				textDraw.setSearchPanelShow(true);
			}
		}
	}

	/**
	 * Closes the search bar and clears the search and its highlights.
	 */
	final void hideSearchPanel() {
		searchPanel.setVisibility(View.GONE);
		searchPanel.setOnTouchListener(null);
		clearSearch();
		if (textDraw != null) {
			textDraw.setSearchPanelShow(false);
		}
	}

	/**
	 * Adds textDraw full size at the top of the layout, then applies the scroll-mode adjustment.
	 */
	private void addDrawView(RelativeLayout layout) {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		if (textDraw != null) {
			layout.addView(textDraw, rlp);
			adjustDrawForScroll();
		}
	}

	/**
	 * Only page mode 1 with edge fill gets the scroll-mode layout.
	 */
	private void adjustDrawForScroll() {
		if (textDraw != null && SettingManager.getInstance().getPageMode() == 1
				&& SettingManager.getInstance().isEdgeFill()) {
			DisplayUtil.applyScrollMode(textDraw);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Re-applies settings that may have changed while another screen was on top; with
	 * keepProperties set, only super.onResume runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!keepProperties) {
			StatisticsHelper.onResumeStart(this);
			applyReadSettings();
			if (listenController != null) {
				listenController.clearPendingExit();
			}

			// The window's full-screen flag is made to match the setting, and the no-limits layout
			// flag is cleared when not full screen.
			if (settings.isFullScreen()) {
				final WindowManager.LayoutParams attrs = getWindow().getAttributes();
				final boolean isFullscreen = (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
				if (!isFullscreen) {
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					getWindow().setAttributes(attrs);
				}
			} else {
				final WindowManager.LayoutParams attrs = getWindow().getAttributes();
				final boolean isFullscreen = (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
				if (isFullscreen) {
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					getWindow().setAttributes(attrs);
				}
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}

			// The banner follows page mode 0 together with the banner setting.
			if (bannerView != null) {
				bannerView.setVisibility(SettingManager.getInstance().getPageMode() == 0
						&& SettingManager.getInstance().isStateBannerShown() ? View.VISIBLE : View.GONE);
			}

			if (SettingManager.getInstance().getPageMode() == 1 && null != textDraw) {
				textDraw.invalidate();
			}
			StatisticsHelper.onResumeEnd(this);

			if (textDraw != null && settings.isFullScreen()) {
				hideSystemUi();
				updateSystemUi();
			}

			// A changed orientation setting clears the page cache, marks the layout uninitialised
			// and applies the new orientation through setScreen instead of refreshing the pages.
			if (!restoring && screen_set != settings.getScreenOrientation()) {
				layoutInitialized = false;
				TextPanelCacheManager.getInstance().clear();
				setScreen(settings.getScreenOrientation());
				keepProperties = false;
			} else {
				// Pages are refreshed only once the book is open and not paging. A pending
				// relayout rebuilds the view; a missing view asks for message 1; a changed bitmap
				// counter reloads the pages unless a jump just happened; otherwise notes and pages
				// are reloaded.
				if (!initializing && (textDraw == null || !textDraw.isPaging())) {
					// A pending relayout re-adds and re-inits the textDraw view, then restores the
					// first visible byte, index and line saved earlier.
					if (settings.isPendingRelayout()) {
						Logger.debug("settingchange:open");
						RelativeLayout layout = (RelativeLayout) findViewById(R.id.textbrowseview);
						layout.removeView(textDraw);
						addDrawView(layout);
						textDraw.initView(this, chapterSource, false, pullDownGroup);
						if (bannerView != null) {
							boolean showBanner = SettingManager.getInstance().getPageMode() == 0
									&& SettingManager.getInstance().isStateBannerShown();
							bannerView.setVisibility(showBanner ? View.VISIBLE : View.GONE);
							if (showBanner) {
								bannerView.bringToFront();
								bannerView.setColor(SettingManager.getInstance().getStateBannerColor());
							}
						}
						TextMeasurer.reset();
						textDraw.setOffset(firstVisibleByte, firstVisibleIndex, true, false);
						textDraw.invalidate();
						settings.setPendingRelayout(false);
						textDraw.invalidate();
					} else if (textDraw == null) {
						messageHandler.sendEmptyMessage(1);
					} else if (this.bitmapOperationCount != 0L
							&& this.bitmapOperationCount != BitmapOperationCounter.getInstance().getCount()) {
						Logger.debug("onResume() reInit because bitmaps changed , mBitmapOperationCount :"
								+ this.bitmapOperationCount);
						this.bitmapOperationCount = BitmapOperationCounter.getInstance().getCount();
						// A jump in progress keeps its pages and only has its flag cleared.
						if (jumping) {
							jumping = false;
						} else {
							try {
								textDraw.reloadPages(false);
								textDraw.resetPages();
								invalidatePageView();
							} catch (Exception e) {
								Logger.error(e);
							}
						}
					} else if (null != textDraw) {
						textDraw.setBookNotes();
						textDraw.reloadPages(false);
						textDraw.resetPages();
						invalidatePageView();
					}
				}
				refreshMessageHint();
				adjustDrawForScroll();
				// A pending refresh requested elsewhere clears any selection and note popups, then
				// starts listening and clears the request.
				if (BookReadState.isPendingRefresh()) {
					if (null != textDraw && textDraw.hasSelection()) {
						textDraw.cancelNoteDrag();
						textDraw.resetSelection();
					}
					if (notePopup != null && notePopup.isShowing()) {
						notePopup.dismiss();
					}
					if (noteMenuPopup != null && noteMenuPopup.isShowing()) {
						noteMenuPopup.dismiss();
						// The textDraw view is told its popup and note are gone, and currentNote is
						// cleared to match the dismissed popup.
						textDraw.setPopWndShowing(false);
						textDraw.setShowNote(false);
						currentNote = null;
					}
					if (null != floatingMenu && floatingMenu.isShowing()) {
						floatingMenu.hide();
					}
					startListening();
					BookReadState.setPendingRefresh(false);
				}
				if (jumping) {
					jumping = false;
				}
				// Without a skin change, applySettingChanges decides whether the sensor helper
				// stops (true) or starts (false).
				if (!isSkinChanged() && skinHelper != null) {
					if (skinHelper.applySettingChanges()) {
						SensorHelper.getInstance().stop();
					} else {
						SensorHelper.getInstance().start(this);
					}
				}
				registerSocketReceiver();
			}
		}
	}

	/**
	 * Resumes a paused panel only, clearing autoScroll first.
	 */
	static void resumeAutoScroll(TextViewerActivity activity) {
		if (activity.cacheState != null && !activity.autoScrolling) {
			activity.autoScroll = false;
			activity.cacheState.resume();
		}
	}

	@Override
	public void onSkinChanged(boolean isNightMode) {
		super.onSkinChanged(isNightMode);
	}

	/**
	 * Rebuilds the message hints for the current screen size.
	 */
	private void refreshMessageHint() {
		MessageHintManager.getInstance();
		MessageHintManager.reset();
		MessageHintManager.getInstance().init(this, screenWidth, screenHeight);
	}

	/**
	 * Saves the position and stops background work; with keepProperties set, only super.onPause
	 * runs.
	 */
	@Override
	protected void onPause() {
		if (keepProperties) {
			super.onPause();
		} else {
			StatisticsHelper.onPause(this);
			if (messageHandler != null) {
				// Message 104 cancels a search that is still running.
				messageHandler.sendEmptyMessage(104);
			}
			hideWaiting();
			if (textDraw != null) {
				textDraw.setWaiting(false);
			}
			if (handlerPause != null) {
				// Message 114 queued on handlerPause is dropped.
				handlerPause.removeMessages(114);
			}
			refreshScrollState();
			super.onPause();

			SensorHelper.getInstance().stop();

			// The listener is asked as well: on Android 4.4 and later the base class sets the flag
			// from it only 500 ms after the pause.
			if ((isPhoneCallIn || phoneListeren != null && phoneListeren.isRinging()) && listenController != null) {
				listenController.pausePlayer();
			}
			autoScrolling = false;
			// saveProgress(true) stores the position; with autoSaved set it skips the database
			// write.
			saveProgress(true);

			// onResume compares this count with the global one to decide whether the pages need
			// reloading.
			bitmapOperationCount = BitmapOperationCounter.getInstance().getCount();
			if (this.floatingMenu != null) {
				this.floatingMenu.onPause();
			}
			DisplayUtil.hideKeyboard((View) keywordText);

			unregisterSocketReceiver();
		}
	}

    @Override
    protected final void saveProgress(boolean z)
    {
        // Progress is saved only for loaded content outside readingMode, and only while initializing
        // is false.
        if (this.textDraw != null && !this.initializing && this.textDraw.isContentLoaded() && readingMode == false)
        {
            // Read mode 1 stores the first visible char and line offset, mode 0 the page start
            // char and position; other modes keep the previous values but still store the char
            // position.
            switch (this.settings.getReadMode())
            {
                case 1:
                    this.charOffset = this.textDraw.getFirstChar();
                    this.indexOffset = this.textDraw.getFirstLineOffset();
                    break;
                case 0:
                    this.charOffset = this.textDraw.getPageStartCharOffset();
                    this.indexOffset = this.textDraw.getCurrentPageStartPos();
                    break;
                default:
                    break;

            }
            this.lastCharPosition = (int)this.textDraw.getCurrentCharPosition();

            if(!(z && this.autoSaved))
            {
                saveReadingProgress();
            }
        }
    }

    /**
     * Caches the page on screen in TextPanelCacheManager, keyed by book id, cache key and tag,
     * style key and source url. Runs only once content has been shown; clearview also removes
     * textDraw from the layout.
     */
    private void recordPosition(boolean clearview)
    {
        if (this.textDraw != null&& this.chapterSource!=null&&contentShown)
        {
            PageCacheEntry pageNode = new PageCacheEntry(this.chapterSource.getBookId(), cacheKey, cacheTag, HeaderFooterPainter.getInstance().getStyleKey(),this.getIntent().getStringExtra("key_primeval_url"));

            //存储内容相关数据
            PageCacheContent node = new PageCacheContent();
            node.setContentSource(this.chapterSource);
            node.setFooterHeight(HeaderFooterPainter.getDetailHeight());
            node.setChapterIndex(chapterIndex);

            // When restoring is configured, textDraw is moved back to the stored position first,
            // so the cached page is the saved one.
            if (settings.shouldRestoreOffset())
            {
                textDraw.setOffset(this.charOffset, this.indexOffset, true, false);
            }

            Page pages = textDraw.getCurrentPage();
            if(pages != null && pages.getText() != null)
            {
                node.setFirstPage(pages.isFirstPage());
                // The first page also keeps the title text and height, so it can be drawn with its
                // chapter header.
                if (pages.isFirstPage())
                {
                    node.setTitleText(HeaderFooterPainter.getInstance().getTitleText());
                    node.setTitleHeight(HeaderFooterPainter.getInstance().getTitleHeight());
                }

                PageText teddt = pages.getText();
                if (teddt != null)
                {
                    teddt.recycleImages();
                }
                node.setPageText(teddt);

                pageNode.setContent(node);
                //保存到缓存
                TextPanelCacheManager.getInstance().put(pageNode);
            }

            if (clearview)
            {
                ((RelativeLayout) browseLayout.findViewById(R.id.textbrowseview)).removeView(this.textDraw);
            }

        }
    }

    /**
     * Releases what the reader held; with keepProperties set only super.onDestroy runs.
     * recordPosition runs first, while textDraw still holds its pages, and releasePages comes only
     * after.
     */
    @Override
    protected void onDestroy()
    {
        if (keepProperties)
        {
            super.onDestroy();
            return;
        }
        recordPosition(true);

        try
        {
            this.unregisterReceiver(this.receiver);
        }
        catch (Throwable t)
        {
            Logger.warn(t);
        }
        stopBackgroundTasks();

        if (this.listenController != null)
        {
            this.listenController.stopReading(true, false);
        }
        if (this.cacheState != null)
        {
            this.cacheState.setActive(false);
        }

        // The book's files are closed and the selected favorite is cleared.
        releaseBookResources();
        ApplicationInit.setSelectedFavorite((FavoriteItem) null);
        ServiceController.getInstance().stopService(getApplicationContext(), SmartSplitChapter.class);
        // Pending load and init-finished messages are dropped.
        loadHandler.removeMessages(103);
        initFinishHandler.removeMessages(0);

        if (globalPushView != null)
        {
            SystemBoxManager.getInstance().setShowing(false);
        }
        // browseLayout is removed from the parent recorded in onCreate.
        if (parentLayout != null && parentLayout.indexOfChild(browseLayout) >= 0)
        {
            parentLayout.removeView(browseLayout);
        }

        if (this.textDraw != null)
        {
            this.textDraw.releasePages();
            this.textDraw = null;
            Logger.info("exit textviewer");
        }

        this.searchBuffer = null;

        if (findViewById(R.id.textbrowseview) != null)
        {
            findViewById(R.id.textbrowseview).setBackgroundDrawable(null);
        }

        this.pageCache = null;
        if (this.notePopup != null)
        {
            this.notePopup.dismiss();
        }
        if (this.customDialog != null)
        {
            this.customDialog.dismiss();
        }
        ChmCache.release();
        if (this.floatingMenu != null)
        {
            this.floatingMenu.close();
        }

        if (listenController != null)
        {
            listenController.release();
        }

        // BookReadManager is released only when requestExit found no load running.
        if (chapterLoaded)
        {
            BookReadManager.getInstance().release();
        }

        // The reading toolbar (the menu popup) goes with the reader.
        if (this.popMenu != null) {
            this.popMenu.dismiss();
            this.popMenu = null;
        }
        SystemBoxManager.getInstance().removePushDataListener(pushDataListener);

        // The page-stat tracker is handed an activity from the stack that NotTextViewerFilter
        // matches.
        BaseActivity activity = ActivityStack.getInstance().findActivity(new NotTextViewerFilter(this));
        PageStatTracker.getInstance().setCurrentActivity(activity);

        if (null != this.resourceHolder)
        {
            this.resourceHolder.release();
        }
        CatalogUrlBuilder.reset();
        super.onDestroy();
    }

    public final void finishWithAnimation(int animId)
    {
        if (this.textDraw != null)
        {
            this.textDraw.stopFling();
        }
        // Read mode 0 uses vertical transitions, mapping in_from_right to bottom-to-top and
        // anything else to top-to-bottom. Other modes release the loader of a closing reader (one
        // that opened the next chapter in place reads on, its sleep timer kept) and turn the
        // transition off.
        if (this.settings.getReadMode() == 0)
        {
            if (animId == R.anim.in_from_right)
            {
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
            else
            {
                overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
            }
        }
        else
        {
            if (listenController != null && isFinishing())
            {
                listenController.release();
            }
            overridePendingTransition(0,0);
        }
    }

    /**
     * Dispatches the results of the screens this reader starts; several codes finish the reader,
     * others reload it or move it to a new position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2010, and below it requests 1654 and 1798, close the reader whatever the result.
        if (requestCode == 2010)
        {
            finish();
        }
        if (this.listenController != null)
        {
            ReaderListenController listenController = this.listenController;
        }
        if (requestCode == 1654 || requestCode == 1798)
        {
            finish();
        }
        // Request 4101 is the purchase hint that jumpChapter opens as 0x1005. On OK the decoded
        // copy of the book is deleted; either way progress is saved if the book was loaded,
        // BookReadManager is released and the reader finishes.
        if (requestCode == 4101)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                File file = new File(StoragePaths.getDecodedFilePath(this.bookPath));
                if (file.exists())
                {
                    file.delete();
                }
            }
            if (this.textDraw != null && !this.initializing && this.textDraw.isContentLoaded())
            {
                saveReadingProgress();
            }
            BookReadManager.getInstance().release();
            finish();
        }
        // Request 101 reloads the notes, redraws the pages and updates the percent.
        if (requestCode == 101 && this.textDraw != null)
        {
            this.textDraw.setBookNotes();
            this.textDraw.redrawPages();
            updateProgress();
        }
        // Request 231: results 0 and 3 open the returned location or file, while 1, 2 and 4 to 8
        // start the returned intent and finish.
        if (requestCode == 231)
        {
            if (resultCode == 0 || resultCode == 3)
            {
                if (data != null)
                {
                    String str = data.getExtras().getString("absolutePath");
                    String str2 = data.getExtras().getString("chapterName");
                    this.pendingExtras = data.getExtras();
                    // If the same file and chapter are still open, this only moves to the returned
                    // location. A null chapterName counts as a match.
                    if (this.bookPath.equals(str) && this.textDraw != null && (this.chapterName == null || this.chapterName.equals(str2)))
                    {
                        long location = this.pendingExtras.getLong("location");
                        int sectOffset = this.pendingExtras.getInt("sectOffset");
                        showWaiting(false, 0);
                        if (this.textDraw != null)
                        {
                            this.textDraw.setWaiting(true);
                        }
                        this.textDraw.setOffset(location, sectOffset, true, false);

                        updateProgress();
                        return;
                    }
                    // A different file or chapter: the path, chapter name and extension are taken
                    // over and loadHandler message 2 loads it. Example: /sd/a/B.TXT gives
                    // extension .txt.
                    this.bookPath = data.getExtras().getString("absolutePath");
                    this.chapterName = data.getExtras().getString("chapterName");
                    // The code 46 is the '.' character. The fileExtension includes the dot and is
                    // lowercased. A path without a dot keeps the previous fileExtension.
                    int indexOf = this.bookPath.lastIndexOf('.');
                    this.fileExtension = indexOf >= 0 ? this.bookPath.toLowerCase(Locale.getDefault()).substring(indexOf) : this.fileExtension;
                    this.pendingExtras = data.getExtras();
                    showWaiting(false, 0);
                    if (this.textDraw != null)
                    {
                        this.textDraw.setWaiting(true);
                    }
                    if (this.textDraw != null)
                    {
                        this.textDraw.setWaiting(true);
                    }
                    this.loadHandler.sendEmptyMessage(2);
                }
                return;
            }
            else if (resultCode == 2 || resultCode == 1 || resultCode == 5 || resultCode == 8 || resultCode == 4 || resultCode == 6 || resultCode == 7)
            {
                startActivity(data);
                finish();
                return;
            }
        }
        // Request 1236 is the online chapter list: notice and bookmark changes are reloaded, and
        // OK reloads the reader at the returned chapter.
        if (requestCode == 1236)
        {
            if (data != null)
            {
                if (data.getBooleanExtra("isNotice", false) && this.chapterSource != null)
                {
                    this.chapterSource.refreshNotice();
                }
                if (data.getBooleanExtra("isBookmarkChanged", false) && this.chapterSource != null)
                {
                    this.chapterSource.refreshBookmarks();
                }
            }
            if (resultCode == Activity.RESULT_OK)
            {
                chapterIndex = data.getIntExtra("chapterIndex", 0);
                reload(null, data);
                return;
            }
        }
        // Request 9990 with OK and data starts the returned intent and finishes.
        if (requestCode == 9990 && resultCode == Activity.RESULT_OK && data != null)
        {
            startActivity(data);
            finish();
        }
        else if (requestCode == 1655)
        {
            // Request 1655: a waiting view is shown when the settings changed.
            if (this.settings.isSettingChanged())
            {
                showWaiting(false, 0);
                if (this.textDraw != null)
                {
                    this.textDraw.setWaiting(true);
                }
            }
        }
        else if (requestCode == 10000)
        {
            // Request 10000 (.chm index) opens the chosen chapter on OK, and 10010 below does the
            // same for .epub; result -1430 finishes the reader.
            if (resultCode == Activity.RESULT_OK)
            {
                openChapter(data.getIntExtra("chapterIndex", 0), false, 0, 0);
            }
            else if (resultCode == -1430)
            {
                finish();
            }
        }
        else if (requestCode == 10010)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                openCatalogChapter(data.getIntExtra("chapterIndex", 0), false, 0, 0);
            }
            else if (resultCode == -1430)
            {
                finish();
            }
        }
        else if (requestCode == 5698)
        {
            // Request 5698 asks loadHandler for message 1 behind a waiting view.
            showWaiting(false, 0);
            if (this.textDraw != null)
            {
                this.textDraw.setWaiting(true);
            }
            this.loadHandler.sendEmptyMessage(1);
        }
        else if (requestCode == 989 && resultCode == 45)
        {
            // Request 989 with result 45 is a position picked in ChapterIdentify. It updates the
            // stored position, then seeks textDraw when it exists, or else writes the position
            // into savedState or pendingExtras for the coming initialization.
            Bundle extras = data.getExtras();
            long location2 = extras.getLong("location");
            int sectOffset2 = extras.getInt("sectOffset");
            int actualOffset = extras.getInt("actualOffset");
            Logger.debug("chapter jump to:"+location2);
                this.charOffset = location2;
                this.indexOffset = sectOffset2;
            try
            {
                if (this.textDraw != null)
                {
                    this.jumpPending = true;

                    textDraw.seekTo(location2,sectOffset2,actualOffset);
                    updateProgress();
                }
                else if (this.savedState != null)
                {
                    this.savedState.putLong("offset", location2);
                    this.savedState.putInt("index", sectOffset2);
                    this.savedState.putInt("actualOffset", actualOffset);
                }
                else
                {
                    this.pendingExtras.putLong("location", location2);
                    this.pendingExtras.putInt("sectOffset", sectOffset2);
                    this.pendingExtras.putInt("actualOffset", actualOffset);
                }
            }
            catch (Exception e)
            {
                Logger.error(e);
            }
        }
        // Request 2 with result 0 keeps only the subscription id and name of the book and checks
        // the login, continuing in SubscribeLoginCallback.
        if (requestCode == 2 && resultCode == 0 && this.book != null)
        {
            String subscribeId = this.book.getSubscribeId();
            String bookName = this.book.getName();
            this.book = new Book();
            this.book.setSubscribeId(subscribeId);
            this.book.setName(bookName);
            LoginGate.getInstance().checkLogin(this, new SubscribeLoginCallback(this, subscribeId, bookName));
        }
        // Request 1 with result 0 after login, for readonline or listenonline links, restarts
        // online reading with the auto-scroll and auto-play values of the result, or none.
        if (requestCode == 1 && SessionManager.isLoggedIn() && resultCode == 0 && this.getIntent().getExtras().getString("key_primeval_url")!=null&& (
           (this.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline"))||
           (this.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))))
        {
            boolean autoScrollExtra;
            int intExtra;
            if (data != null)
            {
                autoScrollExtra = data.getBooleanExtra("key_auto_scroll", false);
                intExtra = data.getIntExtra("key_auto_playbook", 0);
            }
            else
            {
                intExtra = 0;
                autoScrollExtra = false;
            }
            startOnlineReading(autoScrollExtra, intExtra, false, false);
        }
        // Request -1 resumes online reading the same way, passing only the auto-play value.
        if (requestCode == -1 && SessionManager.isLoggedIn() && resultCode == 0 && this.getIntent().getExtras().getString("key_primeval_url")!=null&& (
                (this.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline"))||
                (this.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))))
        {
            int intExtra;
            if (data != null)
            {
                data.getBooleanExtra("key_auto_scroll", false);
                intExtra = data.getIntExtra("key_auto_playbook", 0);
            }
            else
            {
                intExtra = 0;
            }
            resumeOnlineReading(false, false, intExtra);
        }

        //分享
        if (requestCode == 8100)
        {
            // Request 8100 is a new note. On OK each of the two share texts is sent (messages 1
            // and 2 to shareHandler) only when at most 140 characters, so 141 gives the error
            // toast; the note text is then saved and the selection cleared. currentNote is cleared
            // in every case.
            if(resultCode == Activity.RESULT_OK) 
            {
                if (TextViewerActivity.currentNote != null && data != null && data.getExtras() != null)
                {
                    this.currentPath = data.getStringExtra("share_sina");
                    this.bookshopShareText=data.getStringExtra("share_bookshop") ;
                    //分享到书城
                    if(!TextUtils.isEmpty(bookshopShareText))
                    {
                        if(bookshopShareText.length()>140)
                        {
                            ToastUtil.show(R.string.note_share_error);
                        }
                        else
                        {
                            shareHandler.sendEmptyMessage(1);
                        }
                    }
                    //分享到微博
                    if (!TextUtils.isEmpty(currentPath))
                    {
                        if (currentPath.length() > 140)
                        {
                            ToastUtil.show(R.string.note_share_error);
                        }
                        else
                        {
                            shareHandler.sendEmptyMessage(2);
                        }
                    }
                    TextViewerActivity.currentNote.setNoteContent(data.getStringExtra("note_createorupdata"));
                    saveNote(TextViewerActivity.currentNote);
                }
                this.textDraw.setNoting(false);
                this.textDraw.resetSelection();
                this.textDraw.setBookNotes();
                this.textDraw.redrawPages();
                this.textDraw.invalidate();
                if (this.notePopup != null && this.notePopup.isShowing())
                {
                    this.notePopup.dismiss();
                    this.textDraw.setPopWndShowing(false);
                }
            }
            TextViewerActivity.currentNote = null;
        }
        else if (requestCode == 8200) 
        {
            // Request 8200 edits an existing note with the same share rules, and saves it through
            // textDraw with its own database connection.
            if(resultCode == Activity.RESULT_OK) 
            {
                if (TextViewerActivity.currentNote != null && data != null && data.getExtras() != null)
                {
                    this.currentPath = data.getStringExtra("share_sina");
                    bookshopShareText=data.getStringExtra("share_bookshop") ;
                    //分享到书城
                    if(!TextUtils.isEmpty(bookshopShareText))
                    {
                        if(bookshopShareText.length()>140)
                        {
                            ToastUtil.show(R.string.note_share_error);
                        }
                        else
                        {
                            shareHandler.sendEmptyMessage(1);
                        }
                    }

                    //分享到微博
                    if (!TextUtils.isEmpty(currentPath))
                    {
                        if (currentPath.length() > 140)
                        {
                            ToastUtil.show(R.string.note_share_error);
                        }
                        else
                        {
                            shareHandler.sendEmptyMessage(2);
                        }
                    }
                    
                    TextViewerActivity.currentNote.setNoteContent(data.getStringExtra("note_createorupdata"));
                    FavoriteItem favorite = TextViewerActivity.currentNote;
                    FavoriteDatabase database = new FavoriteDatabase();
                    database.open();
                    try
                    {
                        this.textDraw.saveNote(database, favorite);
                    }
                    catch (Exception e)
                    {
                        Logger.error(e);
                    }
                    finally
                    {
                        database.close();
                    }
                }
                System.gc();
            }
            else{
                System.gc();
            }
            TextViewerActivity.currentNote = null;
        }
        else if (requestCode == 1237)
        {
            // Request 1237 marks the settings for a reload.
            this.settings.setNeedReload(true);
        }
    }

    /**
     * The search key runs the search when the bar is open and opens the bar otherwise; it is
     * always consumed.
     */
    @Override
    public boolean onSearchRequested()
    {
        if (this.searchPanel != null && this.searchPanel.getVisibility() == View.VISIBLE)
        {
            if (this.searchButton != null)
            {
                this.searchButton.performClick();
            }
        }
        else
        {
            this.showSearchPanel();
        }
        return true;
    }

    static void setPendingFlag(TextViewerActivity activity)
    {
        activity.pendingFlag = true;
    }

    /**
     * Only a panel in mode 1 is refreshed.
     */
    final void refreshScrollState()
    {
        if (this.cacheState != null && this.cacheState.getMode() == 1)
        {
            this.cacheState.refresh();
        }
    }

    /**
     * Moves to a fraction of the book. While pages are laid out, the calling thread polls every
     * 100 ms up to 17 times and gives up when more than 12 polls were needed; bitmapReady keeps a
     * second call from waiting at the same time.
     */
    static void jumpToProgress(TextViewerActivity activity, float progress)
    {
        if (activity.textDraw != null)
        {
            activity.jumpProgress = progress;
            if (activity.textDraw.isPaging())
            {
                if (!activity.bitmapReady)
                {
                    return;
                }
                activity.bitmapReady = false;
                int i;
                // wait a little while for the page bitmaps to finish initializing
                for (i = 0; i <= 16 && activity.textDraw.isPaging(); i++)
                {
                    try
                    {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException e)
                    {
                        Logger.error(e);
                    }
                }
                activity.bitmapReady = true;
                // Example: layout done after 5 polls leaves i at 5 and the jump goes on; still
                // laying out after the loop leaves 17 and it returns.
                if (i > 12)
                {
                    Logger.debug("Page bitmap init too long ...");
                    return;
                }
            }
            long offset = 0L;
            try
            {
                // The offset is the file length times the fraction; at exactly 1.0 it stops 40
                // short when it can, so a length of 10000 jumps to 9960.
                offset = (long) (activity.bookBuffer.getLength() * activity.jumpProgress);
                if (activity.jumpProgress == 1.0F && offset > 40L)
                {
                    offset -= 40L;
                }
            }
            catch (IOException e)
            {
                Logger.error(e);
            }
            // The position before the jump is kept in textPanelListener, with positionSaved set, so the
            // reader can return to it. This has to happen before setOffset moves the page.
            activity.textPanelListener.lastPosition = new ReadPosition();
            activity.savePosition(activity.textPanelListener.lastPosition);
            activity.textPanelListener.positionSaved = true;
            activity.textDraw.setOffset(offset, 0, false, true);
            Logger.debug("jump to" + offset + "," + activity.jumpProgress);
            activity.updateProgress();
        }
    }

    /**
     * Ends a search: closes its file, forgets keyword and buffer, and removes the highlights; does
     * nothing when no search file is open.
     */
    final void clearSearch()
    {
        if (this.pageCache != null)
        {
            this.pageCache.close();
            this.pageCache = null;
            this.pendingAlias = null;
            this.searchBuffer = null;
            this.hasPendingScroll = false;
            if (this.textDraw != null)
            {
                this.textDraw.clearKeywords();
                this.textDraw.redrawPages();
                this.textDraw.invalidate();
            }
        }
    }

    /**
     * Hides the keyboard and moves focus to the view_focus placeholder so the keyword field loses
     * it.
     */
    static void hideKeyboard(TextViewerActivity activity)
    {
        if (activity.keywordText != null && activity.keywordText.isFocusable())
        {
            DisplayUtil.hideSoftInput((View) activity.keywordText);
            View view = activity.findViewById(R.id.view_focus);
            if (view != null)
            {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
            activity.keywordText.clearFocus();
            if (activity.textDraw != null)
            {
                activity.textDraw.setKeyWorkRequest(false);
            }
        }
    }

	/**
	 * 准备章节跳转的提示内容，direction 为 1 时是尾部（下一章），否则是头部（上一章）
	 */
	static void showChapterJump(TextViewerActivity activity, int direction) {
		try {
			boolean needLoadChapter = false;
			// isJumping stops a second call while a bar is being prepared; finishJump clears it on
			// the end-bar paths.
			if (!activity.isJumping) {
				// During auto-scroll, reaching the end pauses the scroll and opens the next
				// chapter at once.
				if (activity.autoScrolling && direction == 1) {
					activity.pauseAutoScroll();
					activity.jumpChapter(true, false, 0, true, false);
				} else {
					activity.isJumping = true;
					// Chapter-mode names come from the intent: a missing next name with isLast
					// true (its default) shows none, otherwise a blank name is shown and
					// AdjacentChapterLoader fetches the neighbour's name; the previous side works
					// the same with index 0 as the first chapter.
					if (activity.isChapterMode) {
						Intent intent = activity.getIntent();
						if (direction == 1) {
							String chapterName = intent.getStringExtra("next_chapter");
							if (StringUtil.isEmpty(chapterName)) {
								if (intent.getBooleanExtra("isLast", true)) {
									chapterName = activity.getString(R.string.common_label_none);
								} else {
									activity.jumpForward = true;
									chapterName = " ";
									needLoadChapter = true;
								}
							}
							((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(chapterName);
							if (activity.hideEndLabel) {
								((TextView) activity.findViewById(R.id.jumplabel_end)).setVisibility(View.GONE);
							} else {
								((TextView) activity.findViewById(R.id.jumplabel_end)).setVisibility(View.VISIBLE);
							}
							activity.finishJump();
						} else {
							String chapterName = intent.getStringExtra("previous_chapter");
							if (StringUtil.isEmpty(chapterName)) {
								if (intent.getIntExtra("chapterIndex", 0) == 0) {
									chapterName = activity.getString(R.string.common_label_none);
								} else {
									activity.jumpForward = false;
									chapterName = " ";
									needLoadChapter = true;
								}
							}
							((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(chapterName);
							activity.showHeadJump();
							activity.enableHeadShow();
						}
						// 章节名未知时加载相邻章节的信息
						if (needLoadChapter) {
							int chapterIndex = activity.getIntent().getIntExtra("chapterIndex", 0);
							ChapterInfoLoader loader = new AdjacentChapterLoader(activity);
							if (activity.jumpForward) {
								chapterIndex++;
								loader.setChapterIndex(chapterIndex);
							} else {
								chapterIndex--;
								loader.setChapterIndex(chapterIndex);
							}
							loader.setBookId(activity.bookId);
							loader.setUrl(activity.getIntent().getStringExtra("key_primeval_url"));
							loader.load(activity.bookPath, 0);
						}
					} else if (!activity.isFileType(".zip") && !activity.isFileType(".rar")) {
						if (direction == 1) {
							// At the end of a local book, or of the last online chapter, the
							// footer and banner show 100 percent.
							if (activity.isOnlineBook()) {
								if (activity.chapterPage != null
										&& activity.currentChapter >= activity.chapterPage.getRecordCount() - 1) {
									HeaderFooterPainter.getInstance().setPercent(1.0F);
									if (activity.bannerView != null) {
										activity.bannerView.setPercent(1.0F);
									}
								}
							} else {
								HeaderFooterPainter.getInstance().setPercent(1.0F);
								if (activity.bannerView != null) {
									activity.bannerView.setPercent(1.0F);
								}
							}
							Logger.debug("show Jump_end");
							// The second end row is hidden for .ndb, .qdb, .ndz and .qdz.
							if (!activity.isFileType(".txt")
									&& (activity.isFileType(".ndb") || activity.isFileType(".qdb")
											|| activity.isFileType(".ndz") || activity.isFileType(".qdz"))) {
								activity.findViewById(R.id.di_end2).setVisibility(View.GONE);
							} else {
								activity.findViewById(R.id.di_end2).setVisibility(View.VISIBLE);
							}
							if (activity.fromType != null && activity.fromType.equals("RARBrowser")) {
								activity.findViewById(R.id.jumpgoal_end).setVisibility(View.GONE);
								((TextView) activity.findViewById(R.id.jumplabel_end)).setTextSize(20.0F);
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(R.string.next_article));
								((TextView) activity.findViewById(R.id.jumpother_end))
										.setText(activity.resources.getString(R.string.common_button_return));
							} else if (activity.isOnlineBook()
									&& activity.getIntent().getExtras().getString("key_primeval_url") != null
									&& (activity.getIntent().getExtras().getString("key_primeval_url")
											.contains("ndaction:readonline") || activity.getIntent().getExtras()
											.getString("key_primeval_url").contains("ndaction:listenonline"))) {
								// A chapter name found in chapterSource is used first. The chapter
								// list page is only consulted when that name is empty and
								// downloading is allowed.
								String name = getChapterName(activity.chapterSource, activity.currentChapter + 1);
								if (name != null && !name.equals("")) {
									((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
								} else if (DownloadManager.isNetworkAvailable()) {
									// 章节列表每页 20 章
									int pageIndex = (activity.currentChapter + 1) / 20 + 1;
									// The catalogue holds 20 chapters per page: from chapter 39
									// the next chapter, 40, is on page 40/20+1 = 3 at position
									// 40%20 = 0; that page is fetched when the cached one differs.
									if (activity.chapterPage != null) {
										if (activity.chapterPage.getPageIndex() != pageIndex) {
											activity.loadChapterPage(-2, false, true, activity.isSilentLoad(), false);
										}
									} else {
										activity.loadChapterPage(-2, false, true, activity.isSilentLoad(), false);
									}
									if (activity.currentChapter + 1 > activity.chapterPage.getRecordCount() - 1) {
										((TextView) activity.findViewById(R.id.jumpgoal_end))
												.setText(R.string.common_label_none);
									} else if (activity.chapterNames != null && !activity.chapterNames.isEmpty()) {
										int position = (activity.currentChapter + 1) % 20;
										if (position <= activity.chapterNames.size() - 1) {
											((TextView) activity.findViewById(R.id.jumpgoal_end))
													.setText(activity.chapterNames.get(position));
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_end))
													.setText(R.string.common_label_none);
										}
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_end)).setText("");
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_end)).setText("");
								}
								((TextView) activity.findViewById(R.id.jumplabel_end)).setTextSize(20.0F);
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(R.string.next_article));
								((TextView) activity.findViewById(R.id.jumpother_end))
										.setText(activity.resources.getString(R.string.common_button_return));
							} else {
								// Local files: the end bar names the next file from the nextName
								// extra, the .chm item, the .epub chapter title or the file name,
								// and bookFile is set to the file the bar opens.
								activity.findViewById(R.id.jumplabel_end).setVisibility(View.VISIBLE);
								activity.bookFile = activity.nextFile;
								((TextView) activity.findViewById(R.id.jumpother_end))
										.setText(activity.resources.getString(R.string.common_button_return));
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(R.string.next_article));
								if (activity.getIntent().getStringExtra("nextName") != null) {
									((TextView) activity.findViewById(R.id.jumpgoal_end))
											.setText(activity.getIntent().getStringExtra("nextName"));
								} else if (activity.nextFile != null) {
									// .ndz and .qdz names are shown without their fileExtension, e.g.
									// "book.ndz" becomes "book".
									if (!activity.isFileType(".ndz") && !activity.isFileType(".qdz")) {
										if (activity.isFileType(".chm")) {
											String name = activity.chmReader.getItem(activity.chmNextIndex).getName();
											((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
										} else if (activity.isFileType(".epub")) {
											int nextIndex = activity.epubBook.getNextIndex(activity.currentChapter);
											String name = activity.epubBook.getChapter(nextIndex).getTitle();
											((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_end))
													.setText(activity.nextFile.getName());
										}
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_end))
												.setText(activity.nextFile.getName()
														.substring(0, activity.nextFile.getName().lastIndexOf('.')));
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_end))
											.setText(R.string.common_label_none);
								}
							}
							activity.finishJump();
						} else {
							Logger.debug("show Jump_pre");
							// The head bar mirrors this for the previous file, using preName, the
							// .chm or .epub neighbour or the file name.
							activity.bookFile = activity.previousFile;
							((TextView) activity.findViewById(R.id.jumpother_head))
									.setText(activity.resources.getString(R.string.common_button_return));
							((TextView) activity.findViewById(R.id.jumplabel_head))
									.setText(activity.resources.getString(R.string.pre_article));
							((TextView) activity.findViewById(R.id.jumplabel_head)).setTextSize(20.0F);
							if (activity.getIntent().getStringExtra("preName") != null) {
								((TextView) activity.findViewById(R.id.jumpgoal_head))
										.setText(activity.getIntent().getStringExtra("preName"));
							} else if (activity.previousFile != null) {
								if (!activity.isFileType(".ndz") && !activity.isFileType(".qdz")) {
									if (activity.isFileType(".chm")) {
										String name = activity.chmReader.getItem(activity.chmPreviousIndex).getName();
										((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
									} else if (activity.isFileType(".epub")) {
										int previousIndex = activity.epubBook.getPreviousIndex(activity.currentChapter);
										String name = activity.epubBook.getChapter(previousIndex).getTitle();
										((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_head))
												.setText(activity.previousFile.getName());
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_head))
											.setText(activity.previousFile.getName()
													.substring(0, activity.previousFile.getName().lastIndexOf('.')));
								}
							} else {
								((TextView) activity.findViewById(R.id.jumpgoal_head))
										.setText(R.string.common_label_none);
							}
							if (activity.isOnlineBook()
									&& activity.getIntent().getExtras().getString("key_primeval_url") != null
									&& (activity.getIntent().getExtras().getString("key_primeval_url")
											.contains("ndaction:readonline") || activity.getIntent().getExtras()
											.getString("key_primeval_url").contains("ndaction:listenonline"))) {
								String name = getChapterName(activity.chapterSource, activity.currentChapter - 1);
								if (name != null && !name.equals("")) {
									((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
								} else if (DownloadManager.isNetworkAvailable()) {
									// Before chapter 0 there is no previous chapter; otherwise the
									// page of chapter current-1 is used, so from chapter 20,
									// chapter 19 is on page 1 at position 19.
									if (activity.currentChapter - 1 < 0) {
										((TextView) activity.findViewById(R.id.jumpgoal_head))
												.setText(R.string.common_label_none);
									} else {
										int pageIndex = (activity.currentChapter - 1) / 20 + 1;
										if (activity.chapterPage != null) {
											if (activity.chapterPage.getPageIndex() != pageIndex) {
												activity.loadChapterPage(-1, false, true, activity.isSilentLoad(), false);
											}
										} else {
											activity.loadChapterPage(-1, false, true, activity.isSilentLoad(), false);
										}
										if (activity.chapterNames != null && !activity.chapterNames.isEmpty()) {
											int position = (activity.currentChapter - 1) % 20;
											if (position <= activity.chapterNames.size() - 1) {
												((TextView) activity.findViewById(R.id.jumpgoal_head))
														.setText(activity.chapterNames.get(position));
											} else {
												((TextView) activity.findViewById(R.id.jumpgoal_head))
														.setText(R.string.common_label_none);
											}
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_head)).setText("");
										}
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_head)).setText("");
								}
							}
							if (activity.fromType != null && activity.fromType.equals("RARBrowser")) {
								((TextView) activity.findViewById(R.id.jumpgoal_head)).setVisibility(View.GONE);
							}
							activity.showHeadJump();
							activity.enableHeadShow();
						}
					} else if (direction == 1) {
						// Archive entries: the neighbour in filePathList names the bar, using the
						// part after the last backslash, or else after the last slash, so
						// dir\sub\a.txt gives a.txt; past the last entry it shows none.
						HeaderFooterPainter.getInstance().setPercent(1.0F);
						if (activity.filePosition + 1 < activity.filePathList.size()) {
							String path = activity.filePathList.get(activity.filePosition + 1);
							if (path.contains("\\")) {
								activity.jumpTargetName = path.substring(path.lastIndexOf("\\") + 1);
							} else {
								activity.jumpTargetName = path.substring(path.lastIndexOf("/") + 1);
							}
						} else {
							activity.jumpTargetName = null;
						}
						((TextView) activity.findViewById(R.id.jumpother_end))
								.setText(activity.resources.getString(R.string.back_to_lib));
						((TextView) activity.findViewById(R.id.jumplabel_end))
								.setText(activity.resources.getString(R.string.next_article));
						if (activity.jumpTargetName != null) {
							((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(activity.jumpTargetName);
						} else {
							((TextView) activity.findViewById(R.id.jumpgoal_end))
									.setText(R.string.common_label_none);
						}
						activity.finishJump();
					} else {
						// A filePosition of 0 or less means there is no previous entry.
						if (activity.filePosition <= 0) {
							activity.jumpTargetName = null;
						} else {
							String path = activity.filePathList.get(activity.filePosition - 1);
							if (path.contains("\\")) {
								activity.jumpTargetName = path.substring(path.lastIndexOf("\\") + 1);
							} else {
								activity.jumpTargetName = path.substring(path.lastIndexOf("/") + 1);
							}
						}
						((TextView) activity.findViewById(R.id.jumpother_head))
								.setText(activity.resources.getString(R.string.back_to_lib));
						((TextView) activity.findViewById(R.id.jumplabel_head))
								.setText(activity.resources.getString(R.string.pre_article));
						if (activity.jumpTargetName != null) {
							((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(activity.jumpTargetName);
						} else {
							((TextView) activity.findViewById(R.id.jumpgoal_head))
									.setText(R.string.common_label_none);
						}
						activity.showHeadJump();
						activity.enableHeadShow();
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * 使头部章节跳转菜单生效并展现出来
	 * 
	 */
	final void enableHeadShow() {
		textDraw.setHEshow(true);
	}

	/**
	 * 显示头部章节跳转的节点
	 * 
	 */
	final void showHeadJump() {
		if (headJumpView.getVisibility() == View.VISIBLE) {
			return;
		}
		headJumpView.setVisibility(View.VISIBLE);
		findViewById(R.id.jumpother_head).setEnabled(true);
		findViewById(R.id.jumpi_head).setEnabled(true);

		Animation show_head_anim;
		show_head_anim = AnimationUtils
				.loadAnimation(this, R.anim.show_jump_top_anim);
		TranslateAnimation translate;
		// The page is pushed down by 70 times the density scale, 140 px at 2.0, and held there by
		// fillAfter while the bar shows.
		float translation = settings.getDensityScale()
				* 70.0F;
		translate = new TranslateAnimation(0, 0, 0, translation);
		translate.setDuration(300L);
		translate.setFillAfter(true);
		textDraw.startAnimation(translate);
		headJumpView.startAnimation(show_head_anim);
	}

	/**
	 * 隐藏头部章节跳转的节点
	 */
	final void hideHeadJump() {
		if ((headJumpView != null)
				&& (headJumpView.getVisibility() == View.VISIBLE)) {
			Animation hide_head_anim;
			hide_head_anim = AnimationUtils.loadAnimation(this,
					R.anim.hide_jump_top_anim);
			TranslateAnimation translate;
			float translation = settings.getDensityScale()
					* 70.0F;
			// The reverse movement brings the page back up, and HeadJumpHideListener runs when it
			// ends.
			translate = new TranslateAnimation(0, 0, translation, 0);
			translate.setDuration(300L);
			translate.setFillAfter(true);
			headJumpView.setVisibility(View.GONE);
			findViewById(R.id.jumpother_head).setEnabled(false);
			findViewById(R.id.jumpi_head).setEnabled(false);
			headJumpView.startAnimation(hide_head_anim);
			textDraw.startAnimation(translate);
			translate
					.setAnimationListener(new HeadJumpHideListener(this));
		}
	}

	/**
	 * 结束章节跳转
	 * 
	 */
	final void finishJump() {
		isJumping = false;
		refreshJumpState();
	}

	/**
	 * 隐藏尾部章节跳转的节点
	 */
	final void hideEndJump() {
		if (endJumpView.getVisibility() == View.VISIBLE) {
			Animation hide_end_anim, end_anim_text;
			hide_end_anim = AnimationUtils.loadAnimation(this,
					R.anim.hide_jump_bottom_anim);
			end_anim_text = AnimationUtils.loadAnimation(this,
					R.anim.hide_jump_bottom_text_anim);
			// EndJumpHideListener runs after the page's hide animation.
			end_anim_text.setFillAfter(true);
			endJumpView.setVisibility(View.GONE);
			findViewById(R.id.jumpother_end).setEnabled(false);
			findViewById(R.id.jumpi_end).setEnabled(false);

			endJumpView.startAnimation(hide_end_anim);
			textDraw.startAnimation(end_anim_text);

			end_anim_text.setAnimationListener(new EndJumpHideListener(this));
		}
	}

	/**
	 * 处理Dialog生成：退出、听书、下载提示对话框，其余为加载对话框。
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Dialog 460 confirms the exit, 457 and 458 warn that other audio is playing (startListen
		// shows 457), 461 and 462 ask to start or stop a download, and any other id gets a loading
		// dialog that cannot be cancelled.
		switch (id) {
		case 460:
			dialog = new CustomDialogBuilder(this)
					.setTitle(R.string.hite_humoral)
					.setMessage(R.string.hint_exit_textviewer)
					.setPositiveButton(R.string.common_btn_confirm,
							new ExitConfirmListener(this))
					.setNegativeButton(R.string.cancel, new ExitCancelListener(this))
					.create();
			break;
		case 457:
		case 458: {
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.setTitle(R.string.title_listen_dialog);

			ScrollView scrollview = new ScrollView(this);
			final int SCROLL_TEXT_ORIENTATION_PADDING = 10;
			TextView scrollTextView = new TextView(this);
			scrollTextView.setTextColor(getResources().getColor(R.color.common_black));
			scrollTextView.setTextSize(20);
			scrollTextView.setPadding(SCROLL_TEXT_ORIENTATION_PADDING,
					SCROLL_TEXT_ORIENTATION_PADDING, SCROLL_TEXT_ORIENTATION_PADDING,
					SCROLL_TEXT_ORIENTATION_PADDING);

			scrollTextView.setText(getString(R.string.hint_other_audio_palying));
			scrollTextView.setScrollContainer(true);
			scrollview.addView(scrollTextView);

			builder.setView(scrollview);
			builder.setPositiveButton(R.string.common_btn_confirm, new AudioConfirmListener(this, id));
			builder.setNegativeButton(R.string.cancel, new AudioCancelListener(this));
			dialog = builder.create();
			break;
		}

		case 461: {
			return (new CustomDialogBuilder(this))
					.setTitle(R.string.hite_humoral)
					.setMessage(R.string.read_download_hint)
					.setPositiveButton(R.string.common_btn_confirm,
							new DownloadConfirmListener(this))
					.setNegativeButton(R.string.cancel, new DownloadCancelListener(this))
					.create();
		}

		case 462: {
			return (new CustomDialogBuilder(this))
					.setTitle(R.string.hite_humoral)
					.setMessage(R.string.read_download_stop)
					.setPositiveButton(R.string.common_btn_confirm,
							new DownloadStopConfirmListener(this))
					.setNegativeButton(R.string.cancel, new DownloadStopCancelListener(this))
					.create();
		}

		default:
			CustomProgressDialog progressDlg = new CustomProgressDialog(this);
			progressDlg.setMessage(resources
					.getString(R.string.common_message_isLoading));
			progressDlg.setIndeterminateMode(true);
			progressDlg.setCancelable(false);
			dialog = progressDlg;
			break;
		}
		return dialog;
	}

	/**
	 * 功能说明：按书的类型打开目录页
	 */
	final void showContents() {
		// A .txt opened from the file browser or a chapter list returns there by finishing;
		// otherwise the file browser opens at the book's folder with the position, and the reader
		// finishes.
		if (isFileType(".txt")) {
			if (fromType != null && fromType.equals("filebrowser")) {
				finish();
			} else if (fromType != null && fromType.endsWith("chapteractivity")) {
				finish();
			} else {
				String parentPath = bookPath.substring(0, bookPath.lastIndexOf('/'));
				Intent intent = new Intent(this, FileBrowser.class);
				Bundle bundle = new Bundle();
				bundle.putString("Path", parentPath);
				intent.putExtras(bundle);
				String bookId = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));
				intent.putExtra("filepath", bookPath);
				intent.putExtra("markBookId", bookId);
				intent.putExtra("chapterIndex", chapterIndex);
				intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
				intent.putExtra("chapterName", chapterName);
				intent.putExtra("read_location", settings.getReadMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
				intent.putExtra("percent", HeaderFooterPainter.getInstance().getPercent());
				intent.putExtra("_index", settings.getReadMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
				startActivity(intent);
				finish();
			}
		} else if (isFileType(".zip")) {
			// A .zip finishes; .ndz and .qdz close their contents and reopen the package through
			// NdzOpener.
			finish();
		} else if (isFileType(".ndz") || isFileType(".qdz")) {
			NDZContents.close();
			Bundle bundle = new Bundle();
			String bookId = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));
			bundle.putString("filepath", bookPath);
			bundle.putString("markBookId", bookId);
			bundle.putInt("chapterIndex", chapterIndex);
			bundle.putString("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			bundle.putString("chapterName", chapterName);
			bundle.putLong("read_location", settings.getReadMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			bundle.putFloat("percent", HeaderFooterPainter.getInstance().getPercent());
			bundle.putInt("_index", settings.getReadMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			NdzOpener.open(this, bookPath);
		} else if (isFileType(".ndb") || isFileType(".qdb")) {
			// .ndb and .umd open their contents screens with totalOffset and offset of the page;
			// .chm and .epub open theirs for requests 10000 and 10010.
			Bundle bundle = new Bundle();
			if (settings.getReadMode() == 1) {
				bundle.putLong("totalOffset", textDraw.getFirstChar());
				bundle.putInt("offset", textDraw.getFirstLineOffset());
			} else {
				bundle.putLong("totalOffset", textDraw.getPageStartCharOffset());
				bundle.putInt("offset", textDraw.getCurrentPageStartPos());
			}
			Intent intent = new Intent(this, NdbType1Activity.class);
			intent.putExtra("ndbtype1filepath", bookPath);
			intent.putExtras(bundle);
			String bookId = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", settings.getReadMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			intent.putExtra("percent", HeaderFooterPainter.getInstance().getPercent());
			intent.putExtra("_index", settings.getReadMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			startActivity(intent);
		} else if (isFileType(".umd")) {
			Bundle bundle = new Bundle();
			if (settings.getReadMode() == 1) {
				bundle.putLong("totalOffset", textDraw.getFirstChar());
				bundle.putInt("offset", textDraw.getFirstLineOffset());
			} else {
				bundle.putLong("totalOffset", textDraw.getPageStartCharOffset());
				bundle.putInt("offset", textDraw.getCurrentPageStartPos());
			}
			Intent intent = new Intent(this, UMDContents.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtras(bundle);
			String bookId = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", settings.getReadMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			intent.putExtra("percent", HeaderFooterPainter.getInstance().getPercent());
			intent.putExtra("_index", settings.getReadMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			startActivity(intent);
		} else if (isFileType(".chm")) {
			Intent intent = new Intent(getBaseContext(), CHMIndex2Activity.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtra("chapterIndex", currentChapter);
			intent.putExtra("key_end_content_list", 0);
			String bookId = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", settings.getReadMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			intent.putExtra("percent", HeaderFooterPainter.getInstance().getPercent());
			intent.putExtra("_index", settings.getReadMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			startActivityForResult(intent, 10000);
		} else if (isFileType(".epub")) {
			Intent intent = new Intent(this, EpubInfoActivity.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtra("chapterIndex", currentChapter);
			intent.putExtra("code_request_info_content", 1);
			intent.putExtra("key_end_content_list", 0);
			String bookId = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", settings.getReadMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			intent.putExtra("percent", HeaderFooterPainter.getInstance().getPercent());
			intent.putExtra("_index", settings.getReadMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			startActivityForResult(intent, 10010);
		}
	}

	/**
	 * Fills state with the page position for the read mode (mode 1 the first line, other modes the
	 * page start) and the current char position.
	 */
	private void applyPagePosition(PagePosition state) {
		switch (settings.getReadMode()) {
		case 0:
			state.setLocation(textDraw.getPageStartCharOffset());
			state.setOffset(textDraw.getCurrentPageStartPos());
			break;
		case 1:
			state.setLocation(textDraw.getFirstChar());
			state.setOffset(textDraw.getFirstLineOffset());
			break;
		default:
			state.setLocation(textDraw.getPageStartCharOffset());
			state.setOffset(textDraw.getCurrentPageStartPos());
			break;
		}
		state.setCharPosition(textDraw.getCurrentCharPosition());
	}

	/**
	 * Without a listen controller the mode is 3, which this class treats as not reading aloud.
	 */
	private int getTtsMode() {
		return listenController != null ? listenController.getPlayState() : 3;
	}

	public final void startSearch() {
		StatisticsHelper.onEvent(this, 20010, "文本阅读_搜索");
		ReaderActionStats.record(32);
		showSearchPanel();
	}
	
	/**
	 * Ignored while pages are laid out or the app is busy. Night mode starts the gray service and
	 * opens the brightness popup, created on first use; day mode stops the service.
	 */
	public final void toggleNightMode() {
		if ((textDraw != null && textDraw.isPaging())
				|| (AppConfig.getInstance().isBusy())) {
			return;
		}

		if (settings.isDayMode()) {
			StatisticsHelper.onEvent(this, 70005, "阅读—菜单—夜间");
			settings.setDayMode(false);
			ShuCheng.getInstance().startNightGrayService();
			// The brightness popup is created only when switching to night mode, and shows then
			// so the screen can be dimmed for the dark.
			if (subMenu == null) {
				subMenu = new BrightnessPopup(this, textPanelListener);
			}
			refreshReadView();
			subMenu.show();
		} else {
			StatisticsHelper.onEvent(this, 70005, "阅读—菜单—白天");
			settings.setDayMode(true);
			ShuCheng.getInstance().stopNightGrayService();
			refreshReadView();
		}
		ShuCheng.getInstance().onSkinChanged(false);
		notifySkinChanged();
	}
	
	/**
	 * Does nothing while the player state is 1 and a wait shows; a panel hint is hidden and the
	 * controller created on first use.
	 */
	public final void startListening() {
		if ((listenController != null && listenController.getPlayState() == 1)
				&& isWaiting()) {
			return;
		}
		StatisticsHelper.onEvent(this, 70004, "阅读—菜单—听书");

		if (isPanelShowing()) {
			hintView.setVisibility(View.GONE);
		}
		if (listenController == null) {
			listenController = new ReaderListenController(this, textDraw,
					settingListener);
			listenController.showPanel();
			if (skinHelper != null)
			{
				SettingManager.getInstance().isDayMode();
				skinHelper.applyListenVolumeBackground();
			}
		}
		listenController.resetPlayers();
		// Reading aloud needs orientation setting 0: a device already in portrait just stores it;
		// otherwise listenScreen is set, the orientation is changed and this call returns without
		// starting.
		if (settings.getScreenOrientation() != 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				settings.setScreenOrientation(0);
				setScreen(0);
			} else {
				listenScreen = true;
				setScreen(0);
				return;
			}
		}
		startListen(true);
	}
	
	/**
	 * The dialog is created once and handed the current panel on every call.
	 */
	final void showMenuDialog()
	{
		if (bookCache == null) {
			bookCache = new ScrollMenuDialog(this, settings.autoScrollConfig, textPanelListener);
		}
		bookCache.setPanel(cacheState);
		bookCache.show();
	}

	/**
	 * 
	 * <p>
	 * 功能说明：刷新状态：启用下拉刷新
	 */
	final void enablePullDown()
	{
		if (pullDownGroup != null)
		{
			pullDownGroup.setRefreshEnable(true);
		}
	}

	/**
	 * 
	 * <p>
	 * 功能说明：刷新状态：禁用下拉刷新
	 */
	final void disablePullDown()
	{
		if (pullDownGroup != null)
		{
			pullDownGroup.setRefreshEnable(false);
		}
	}

	/**
	 * 功能说明：开始自动滚动，首次使用时显示设置对话框
	 */
	void startAutoScroll(boolean showTip) {
		// 刷新状态：禁用下拉刷新
		disablePullDown();
		// The panel is created once with scrollCallback; the first use in the app also opens its
		// settings dialog, which message 116 closes 4.5 s later.
		if (cacheState == null) {
			cacheState = new AutoScrollPanel(this, textDraw);
			cacheState.setListener(scrollCallback);
		}
		cacheState.show();
		if (!SettingManager.isScrollGuideShown()) {
			SettingManager.markScrollGuideShown();
			showMenuDialog();
			messageHandler.sendEmptyMessageDelayed(116, 4500L);
		}
		if (showTip) {
			ToastUtil.show(R.string.start_scroll_tip);
		}
	}

	/**
	 * Opens the chapter or file before this one, only while a book is open. Each source has its
	 * own path: the online ndb screen, the online loader, the archive list, chapter offsets in
	 * .umd/.ndb, or the previous book file.
	 */
	void startLoadPreviousChapter(boolean jumpToEnd, boolean isPrevious,
			boolean chm, int auto_playbook) {
		dismissPopups();
		if (boxedFlag) {
			if (isChapterMode) {
				Intent intent = new Intent(getIntent());
				intent.putExtra("key_auto_scroll", false);
				intent.putExtra("key_jump_state", -1);
				intent.putExtra("key_auto_playbook", auto_playbook);
				NdbType1OnlineActivity.open(this, intent, 3, isPrevious ? -1 : 0);
			} else if (isOnlineBook() && (getIntent().getExtras().getString("key_primeval_url") != null)
					&& ((getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline"))
							|| getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
				openPreviousOnline(isPrevious, chm, auto_playbook);
			} else if (fromType != null && fromType.equals("RARBrowser")) {
				// The first archive entry only shows a hint; with the curl effect on and a page
				// turn, the previous entry is reached through the curl animation.
				if (filePosition <= 0) {
					ToastUtil.showFirstChapterHint();
				} else if (textDraw != null && textDraw.isCurlEnabled() && isPrevious) {
					textDraw.startCurl(1);
				} else {
					filePosition--;
					if (compressEntryIdList != null) {
						chapterIndex = Integer.parseInt(compressEntryIdList.get(filePosition));
					}
					compressEntryName = filePathList.get(filePosition);
					openEntry(false, isPrevious ? -1 : 0, 0);
				}
			} else if (isFileType(".umd") || isFileType(".ndb") || isFileType(".qdb")) {
				// The position is the sum of char and line or page offset as an int, so 5000 plus
				// 20 gives 5020; a lookup result of -1 means there is no earlier chapter.
				int nowOffset;
				if (settings.getReadMode() == 1) {
					nowOffset = (int) (textDraw.getFirstChar() + textDraw.getFirstLineOffset());
				} else {
					nowOffset = (int) (textDraw.getPageStartCharOffset() + textDraw.getCurrentPageStartPos());
				}

				int off;
				if (isFileType(".umd")) {
					off = UMDContents.findChapterOffset(nowOffset, 1);
				} else {
					if (!NdbType1Activity.isLoaded(bookPath)) {
						NdbType1Activity.load(bookPath);
					}
					off = NdbType1Activity.findChapterOffset(nowOffset, 1);
				}

				if (off == -1) {
					ToastUtil.showFirstChapterHint();
				} else {
					showWaiting(false, 0);
					if (textDraw != null) {
						textDraw.setWaiting(true);
					}
					textDraw.setOffset(off, 0, true, false);
					invalidatePageView();
				}
			} else {
				if (canTurnToPrevious() && textDraw != null && textDraw.isCurlEnabled() && isPrevious) {
					textDraw.startCurl(1);
				} else {
					ReaderActionStats.record(30);
					hideMenu();
					hideMenu();
					if (contentLoader != null) {
						try {
							contentLoader.cancel();
						} catch (Exception e) {
							Logger.e(e);
						}
					}
					// openPreviousBook gets -1 when jumpToEnd is set and -3 otherwise; on success
					// the screen slides in from the left.
					if (!openPreviousBook(jumpToEnd ? -1 : -3)) {
						textDraw.resetMode();
					} else {
						finishWithAnimation(R.anim.in_from_left);
					}
				}
			}
		}
	}

	/**
	 * Opens the chapter or file after this one, stopping auto-scroll and closing popups first.
	 */
	void jumpChapter(boolean start, boolean autoInit,
			int auto_playbook, boolean isNext,
			boolean chm) {

		int jump_state;

		if (autoScrolling) {
			stopAutoScroll();
		}
		dismissPopups();

		// 有待处理的章节切换时，沿用其参数
		if (chapterDrawer != null) {
			start = chapterDrawer.isAutoScroll();
			autoInit = chapterDrawer.isAutoInit();
			auto_playbook = chapterDrawer.getAutoPlayBook();
		}

		if (isChapterMode) {
			if (needPurchase) {
				// 需要购买，打开购买提示
				Intent intent = new Intent(this, PurchaseHintActivity.class);
				intent.putExtra("code_from", "TextViewerActivity");
				intent.putExtra("code_des", paymentDes);
				intent.putExtra("code_payment_entity", paymentEntity);
				intent.putExtra("code_destine_relative_directory", destineDirectory);

				// 0x1005 is request 4101, handled in onActivityResult.
				startActivityForResult(intent, 0x1005);
			} else if (getIntent().getBooleanExtra("isLast", true)) {
				openRecommendPage();
			} else {
				Intent intent = new Intent(getIntent());
				intent.putExtra("key_auto_scroll", start);
				intent.putExtra("key_auto_playbook", auto_playbook);
				intent.putExtra("key_jump_state", -2);
				
				NdbType1OnlineActivity.open(this, intent, 2, -2);
			}
		} else if (isOnlineBook() && (getIntent().getExtras().getString("key_primeval_url") != null)
				&& ((getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline"))
						|| getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
			openNextOnline(start, auto_playbook, isNext, chm);
		} else if (fromType != null && fromType.equals("RARBrowser")) {
			// After the last archive entry the recommendation page opens. When not auto-playing
			// with curl on, the move is kept in chapterDrawer until the curl ends; otherwise the
			// next entry opens, and without auto-play this reader finishes.
			if (filePosition == filePathList.size() - 1) {
				openRecommendPage();
			} else {
				if (canAutoPlay(auto_playbook) == false && textDraw != null && textDraw.isCurlEnabled() && isNext) {
					chapterDrawer = new ChapterJumpState();
					chapterDrawer.setAutoPlayBook(auto_playbook);
					chapterDrawer.setAutoScroll(start);
					chapterDrawer.setAutoInit(autoInit);
					textDraw.startCurl(2);
				} else {
					filePosition++;
					if (compressEntryIdList != null) {
						chapterIndex = Integer.parseInt(compressEntryIdList.get(filePosition));
					}
					jump_state = (isNext) ? -2 : 0;
					compressEntryName = filePathList.get(filePosition);
					openEntry(start, jump_state, auto_playbook);

					if (canAutoPlay(auto_playbook) == false) {
						finish();
						finishWithAnimation(R.anim.in_from_right);
					}
				}
			}
		} else if (isFileType(".ndb") || isFileType(".qdb") || isFileType(".umd")) {
			int nowOffset = 0;
			if (settings.getReadMode() == 1) {
				nowOffset = (int) (textDraw.getFirstChar() + textDraw.getFirstLineOffset());
			} else {
				nowOffset = (int) (textDraw.getPageStartCharOffset() + textDraw.getCurrentPageStartPos());
			}

			int off = 0;
			if (isFileType(".umd")) {
				off = UMDContents.findChapterOffset(nowOffset, 2);
			} else {
				if (!NdbType1Activity.isLoaded(bookPath)) {
					NdbType1Activity.load(bookPath);
				}
				off = NdbType1Activity.findChapterOffset(nowOffset, 2);
			}

			// -1 from the chapter lookup means no later chapter, so the recommendation page
			// follows.
			if (off == -1) {
				openRecommendPage();
			} else {
				showWaiting(false, 0);
				if (textDraw != null) {
					textDraw.setWaiting(true);
				}
				textDraw.setOffset(off, 0, true, false);
				invalidatePageView();
			}
		} else {
			ReaderActionStats.record(31);
			String key_primeval_url = getIntent().getStringExtra("key_primeval_url");
			// Here online links are matched at the start of the url, ignoring letter case.
			if (key_primeval_url != null && (key_primeval_url.toLowerCase(Locale.getDefault()).startsWith("ndaction:readonline")
					|| key_primeval_url.toLowerCase(Locale.getDefault()).startsWith("ndaction:listenonline"))) {
				openNextOnline(start, auto_playbook, isNext, false);
			} else if (canTurnToNext() && textDraw != null && textDraw.isCurlEnabled() && isNext) {
				chapterDrawer = new ChapterJumpState();
				chapterDrawer.setAutoPlayBook(auto_playbook);
				chapterDrawer.setAutoScroll(start);
				chapterDrawer.setAutoInit(autoInit);
				textDraw.startCurl(2);
			} else {
				hideMenu();
				hideMenu();
				if (contentLoader != null) {
					try {
						contentLoader.cancel();
					} catch (Exception e) {
						Logger.e(e);
					}
				}
				// If openCurrentBook fails the view leaves its turning mode; on success the screen
				// slides in from the right.
				if (!openCurrentBook(start, auto_playbook)) {
					textDraw.resetMode();
				} else {
					finishWithAnimation(R.anim.in_from_right);
				}
			}
		}
	}

	/**
	 * 
	 * 功能说明：是否播放自动滚动
	 * 
	 */
	public final boolean canAutoPlay(int mode) {
		// True for every local book. An online book qualifies with mode 1 or 2 while the activity
		// stack is not empty, or with a network; so an online book in mode 0 without a network
		// gives false.
		return !isOnlineBook() || 
				((mode == 1 || mode == 2) && ! ActivityStack.isEmpty())
				|| Utils.isNetworkAvailable(this);
	}
	
	/**
	 * Opens the next file in this same reader through reload when canAutoPlay allows, and leaves
	 * it to the base class otherwise. Returns false before a book is open.
	 */
	@Override
	protected final boolean openCurrentBook(boolean start, int auto_playbook)
	{
		boolean result = false;
		if (!boxedFlag) {
			return result;
		}
		
		// 是否需要播放自动滚动
		if (canAutoPlay(auto_playbook)) {
			// With neither a file nor an archive entry the book has ended.
			if (currentFile == null && compressEntryName == null) {
				showNoContent();
			} else {
				// The file is recorded as read and the history saved before switching.
				BookFileUtil.recordRead(currentFile);
				saveReadHistory(false);

				// Archive entries open by type as text, HTML or image; without an entry nothing
				// opens and false is returned.
				if (isFileType(".zip")) {
					if (compressEntryName == null) {
						return result;
					}
					if (matchesFileEnding(compressEntryName, new int[] {R.array.fileEndingText})) {
						openTextFile(bookPath, compressEntryName, start, 0, auto_playbook);
					} else if (matchesFileEnding(compressEntryName, new int[] {R.array.fileEndingHTML})) {
						openHtmlFile(bookPath, compressEntryName, start,
								0, auto_playbook);
					} else if (matchesFileEnding(compressEntryName, new int[] {R.array.fileEndingImage})) {
						openImage(bookPath, compressEntryName);
					}
				} else if (isFileType(".epub")) {
					if (epubBook == null) {
						epubBook = EpubCache.get(bookPath);
					}
					openEpubChapter(epubBook.getChapterPath(chapterIndex),
							start, -2, auto_playbook);
				} else if (isFileType(".chm")) {
					openChmEntry(chmEntry, start, -2, auto_playbook);
				} else if (isFileType(".ndz") || isFileType(".qdz")) {
					openFileEntry(currentFile, start, -2,
							auto_playbook);
				} else {
					if (matchesFileEnding(currentFile.getAbsolutePath(), new int[] {R.array.fileEndingText})) {
						openTextFile(currentFile.getAbsolutePath(), null, start, 0, auto_playbook);
					} else if (matchesFileEnding(currentFile.getAbsolutePath(), new int[] {R.array.fileEndingHTML})) {
						openHtmlFile(currentFile.getAbsolutePath(),
								null, start, 0, auto_playbook);
					}
				}

				result = true;
			}
		} else { // 非自动播放
			result = super.openCurrentBook(start, auto_playbook);
		}
		return result;
	}
	
	/**
	 * Builds the intent for one package entry and reloads in place: type 1 is shown as text, any
	 * other type in the image viewer from its temp copy, with a .zip name read as .gif, so
	 * /temp/p1.zip becomes /temp/p1.gif.
	 */
	@Override
	protected final void openFileEntry(File file, boolean start, int jump_state, int auto_playbook) {
		// 是否播放自动滚动
		if (canAutoPlay(auto_playbook)) {
			chapterName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
			int fileTypeID = NdzFileInfo.getEntryType(bookPath, chapterName);

			Intent intent = new Intent();
			Bundle args = new Bundle();
			if (fileTypeID == 1) {
				intent = new Intent(this, TextViewerActivity.class);
				args.putString("absolutePath", bookPath);
				// 自动播放的设置
				args.putBoolean("key_auto_scroll", start);
				args.putInt("key_auto_playbook", auto_playbook);
				args.putInt("key_jump_state", jump_state);
			} else {
				intent = new Intent(this, VipImage.class);

				String newPath = StoragePaths.getAbsolutePath("/temp/" + chapterName);
				if (newPath.endsWith(".zip")) {
					newPath = newPath.replace(".zip", ".gif");
				}

				args.putString("absolutePath", newPath);
				args.putString("ndzpath", bookPath);
				args.putString("from", "NDZ");
			}

			args.putStringArrayList("chaptersList", extras.getStringArrayList("chaptersList"));
			args.putString("chapterName", chapterName);
			args.putLong("location", 0);
			args.putInt("sectOffset", 0);
			intent.putExtras(args);

			reload(null, intent);
		} else { // 不需要播放自动滚动
			super.openFileEntry(file, start, jump_state, auto_playbook);
			finish();
		}
	}

	/**
	 * Reloads in place with the text extras and the scroll, play and jump values; otherwise the
	 * base class opens the file and this reader finishes.
	 */
	@Override
	protected final void openTextFile(String bookPath, String zipEntryPath, boolean start, int jump_state, int auto_playbook) {
		// 是否播放自动滚动
		if (canAutoPlay(auto_playbook)) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			intent.putExtras(buildTextExtras(bookPath, zipEntryPath));
			intent.putExtra("key_auto_scroll", start);
			intent.putExtra("key_auto_playbook", auto_playbook);
			intent.putExtra("key_jump_state", jump_state);

			reload(null, intent);
		} else { // 不需要播放自动滚动
			super.openTextFile(bookPath, zipEntryPath, start, jump_state, auto_playbook);
			finish();
		}
	}


	/**
	 * When checkReadPermission allows the play state, the chapter is reloaded in place from its
	 * start (sectOffset 0 in both branches), marked as coming from the file browser.
	 */
	@Override
	protected final void openChapter(int chapterIndex, boolean hasAutoScroll, int isJump, int playbookState) {
		if (checkReadPermission(playbookState)) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("from", "filebrowser");
			bundle.putString("absolutePath", this.bookPath);
			bundle.putString("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			if (chapterIndex == 0) {
				bundle.putInt("sectOffset", 0);
			} else {
				bundle.putInt("sectOffset", 0);
			}

			bundle.putInt("chapterIndex", chapterIndex);
			bundle.putBoolean("key_auto_scroll", hasAutoScroll);
			bundle.putInt("key_auto_playbook", playbookState);
			bundle.putInt("key_jump_state", isJump);
			intent.putExtras(bundle);
			reload(null, intent);
		} else {
			super.openChapter(chapterIndex, hasAutoScroll, isJump, playbookState);
		}
	}

	/**
	 * As openChapter, but the current source type is kept in from.
	 */
	@Override
	protected final void openChapterFromSource(int chapterIndex, boolean hasAutoScroll, int isJump, int playbookState) {
		if (checkReadPermission(playbookState)) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", this.fromType);
			bundle.putString("absolutePath", this.bookPath);
			if (chapterIndex == 0) {
				bundle.putInt("sectOffset", 0);
			} else {
				bundle.putInt("sectOffset", 0);
			}
			
			bundle.putInt("chapterIndex", chapterIndex);
			bundle.putBoolean("key_auto_scroll", hasAutoScroll);
			bundle.putInt("key_auto_playbook", playbookState);
			bundle.putInt("key_jump_state", isJump);
			intent.putExtras(bundle);
			reload(null, intent);
		} else {
			super.openChapterFromSource(chapterIndex, hasAutoScroll, isJump, playbookState);
		}
	}

	/**
	 * Reloads in place with createBundle's extras for from and path.
	 */
	@Override
	protected final void openChapterByPath(String from, String path, boolean hasAutoScroll, int isJump, int playbookState) {
		if (checkReadPermission(playbookState)) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			Bundle bundle = createBundle(from, path);
			intent.putExtras(bundle);
			intent.putExtra("key_auto_scroll", hasAutoScroll);
			intent.putExtra("key_auto_playbook", playbookState);
			intent.putExtra("key_jump_state", isJump);
			reload(null, intent);
		} else {
			super.openChapterByPath(from, path, hasAutoScroll, isJump, playbookState);
		}
	}

	/**
	 * The base class opens the file and this reader finishes.
	 */
	@Override
	protected final void openBookFile(String from, String path) {
		super.openBookFile(from, path);
		finish();
	}

	/**
	 * Opens the current archive entry in place. Text entries resume from the history record when
	 * its chapter name matches; HTML entries write a fresh history record at position 0; images
	 * are extracted to the temp folder and shown in the image viewer for result 1000.
	 */
	@Override
	protected final void openCompressEntry(boolean hasAutoScroll, int isJump, int playbookState) {
		if (this.compressFilePath != null) {
			if (checkReadPermission(playbookState)) {
				if (this.compressEntryName != null) {
					chapterName = this.compressEntryName;
					if (matchesFileEnding(chapterName, new int[] {R.array.fileEndingText})) {
						Intent intent = new Intent(this, TextViewerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "RARBrowser");
						bundle.putBoolean("key_auto_scroll", hasAutoScroll);
						bundle.putInt("key_auto_playbook", playbookState);
						bundle.putInt("key_jump_state", isJump);
						bundle.putString("absolutePath", this.compressFilePath);
						bundle.putString("chapterName", chapterName);

						if (this.chapterName != null) {

							FavoriteDatabase db = new FavoriteDatabase();
							db.open();
							HistoryRecord history = db.getRecord(this.compressFilePath);
							if (history != null && chapterName.equals(history.getChapterName())) {
								bundle.putLong("location", history.getLocation());
								bundle.putInt("sectOffset", history.getOffset());
							}
							db.close();

						}
						bundle.putStringArrayList("filePathList", this.filePathList);
						bundle.putInt("filePosition", this.filePosition);

						bundle.putString("compressFileAbsolutePath", this.compressFilePath);
						bundle.putStringArrayList("fileList", this.fileNameList);

						bundle.putInt("chapterIndex", this.currentChapter);
						bundle.putStringArrayList("compressEntryIdList", this.compressEntryIdList);

						intent.putExtras(bundle);

						reload(null, intent);
					} else if (matchesFileEnding(compressEntryName, new int[] {R.array.fileEndingHTML})) {

						Intent intent = new Intent(this, TextViewerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "RARBrowser");
						bundle.putBoolean("key_auto_scroll", hasAutoScroll);
						bundle.putInt("key_auto_playbook", playbookState);
						bundle.putInt("key_jump_state", isJump);
						bundle.putString("absolutePath", this.compressFilePath);
						bundle.putString("chapterName", chapterName);

						if (chapterName != null) {
							try {

								favoriteDb.open();
								HistoryRecord history = new HistoryRecord();
								history.setPath(this.compressFilePath);
								history.setChapterName(chapterName);
								history.setLocation(0L);
								history.setOffset(0);
								history.setTime(System.currentTimeMillis());
								favoriteDb.save(history);
							} catch (Exception e) {
								Logger.error(e);
							} finally {
								favoriteDb.close();
							}

						}
						bundle.putStringArrayList("filePathList", this.filePathList);
						bundle.putInt("filePosition", this.filePosition);

						bundle.putString("compressFileAbsolutePath", this.compressFilePath);
						bundle.putStringArrayList("fileList", this.fileNameList);

						bundle.putInt("chapterIndex", this.currentChapter);
						bundle.putStringArrayList("compressEntryIdList", this.compressEntryIdList);

						intent.putExtras(bundle);

						reload(null, intent);
					} else if (matchesFileEnding(compressEntryName, new int[] {R.array.fileEndingImage})) {
						String fileName = this.filePathList.get(this.filePosition);
						String rarPathName = "";
						int index = -1;
						// Zip entries are extracted by their index in compressEntryIdList and
						// other archives by name, with backslashes turned into the platform
						// separator; a failed extraction toasts and finishes.
						if (compressFilePath.endsWith(".zip")) {
							index = Integer.parseInt(this.compressEntryIdList.get(this.filePosition));
							CompressExtractor rao = (CompressExtractor) compressFileHelper.getCompressFile(this.compressFilePath);
							try {
								rao.extractEntry(fileName, index);
							} catch (IOException e) {
								e.printStackTrace();
								TextToast.makeText(this, getString(R.string.unzip_fail), Toast.LENGTH_LONG).show();
								finish();
								return;
							}
							rarPathName = StoragePaths.getPath("/temp/" + this.filePathList.get(this.filePosition));
						} else {
							try {
								compressFileHelper.getCompressFile(this.compressFilePath).extract(fileName, false);
							} catch (Exception e) {
								TextToast.makeText(this, getString(R.string.unzip_fail), Toast.LENGTH_LONG).show();
								finish();
								return;
							}
							fileName = fileName.replace("\\", File.separator);
							rarPathName = StoragePaths.getFullPath("/temp/" + fileName);
						}
						Intent intentImage = new Intent(getBaseContext(), VipImage.class);
						Bundle localBundle = new Bundle();
						localBundle.putString("absolutePath", rarPathName);
						localBundle.putString("from", "RARBrowser");
						localBundle.putStringArrayList("filePathList", this.filePathList);
						localBundle.putInt("filePosition", this.filePosition);
						localBundle.putInt("chapterIndex", index);
						localBundle.putString("chapterName", this.compressEntryName);
						localBundle.putString("compressFileAbsolutePath", this.compressFilePath);
						localBundle.putStringArrayList("compressEntryIdList", this.compressEntryIdList);
						localBundle.putStringArrayList("fileList", this.fileNameList);
						intentImage.putExtras(localBundle);
						startActivityForResult(intentImage, 1000);
					}
				}
				hideWaiting();
			} else {
				super.openCompressEntry(hasAutoScroll, isJump, playbookState);
			}

		}
	}

	/**
	 * 显示划屏到底时的提示
	 */
	public final void showScrollEndTip() {
		// Read mode 1 always gives the by-page hint; otherwise scroll modes 2 and 3 give by page,
		// 1 by line and 0 by pixels.
		int q = this.settings.getScrollMode();
		if (this.settings.getReadMode() == 1) {
			q = 2;
		}
		switch (q) {
		case 2:
		case 3:
			ToastUtil.show(R.string.end_scrollByPage);
			break;
		case 1:
			ToastUtil.show(R.string.end_scrollByLine);
			break;
		case 0:
			ToastUtil.show(R.string.end_scrollByPels);
			break;
		default:
			break;
		}
	}

	final boolean isLoaderBusy() {
		return (cacheState != null) && cacheState.getState() != 3;
	}

	/**
	 * Starts a keyword search on SearchThread behind a waiting view; the button stays disabled
	 * until a search message enables it again.
	 */
	static void startSearch(TextViewerActivity activity) {
		// Some configurations hide the hint view first.
		if (AppConfig.getInstance().shouldHideHint() && activity.hintView != null) {
			activity.hintView.setVisibility(View.GONE);
		}
		activity.searchButton.setEnabled(false);
		// A search under way is no longer one that reached the end, so the next click goes on from its hit.
		activity.loadingFlag = false;
		activity.showWaiting(false, 0);
		if (activity.textDraw != null) {
			activity.textDraw.setWaiting(true);
		}
		new SearchThread(activity).start();
	}

	/**
	 * 按笔记按钮图片的高度（乘以屏幕密度）计算，结果只计算一次
	 */
	static int getNoteButtonHeight(TextViewerActivity activity) {
		if (activity.pageHeightPx == -1) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(activity.getResources(), R.drawable.note_btn_leftup, options);
			float density = activity.getResources().getDisplayMetrics().density;
			// Only the bounds are decoded, so no bitmap is kept; an image 40 px tall at density
			// 2.0 gives 80.
			activity.pageHeightPx = Float.valueOf(options.outHeight * density).intValue();
		}
		return activity.pageHeightPx;
	}

	/**
	 * Marks the percent for redraw and redraws the page; textDraw must exist.
	 */
	final void invalidatePageView() {
		textDraw.setPercentInvalidate();
		textDraw.invalidate();
	}

	/**
	 * Opens the online chapter list for request 1236 with the position on screen, the site and
	 * book ids and the book's chapter url; paid chapters are loaded first when there is no session
	 * cache. Any failure is logged and nothing opens.
	 */
	final void startChapterActivity() {
		try {
			Intent intent = new Intent(this, ROChapterActivity.class);
			// The chapter list reads its URL and book name from onlineBook, so book info is
			// loaded first when it is null.
			if (this.onlineBook == null)
				loadOnlineBookInfo();
			long location = 0;
			int sectOffset = 0;

			switch (settings.getReadMode()) {
			case 0:
				location = textDraw.getPageStartCharOffset();
				sectOffset = textDraw.getCurrentPageStartPos();
				break;
			case 1:
				location = textDraw.getFirstChar();
				sectOffset = textDraw.getFirstLineOffset();
				break;
			}

			resolveBookId();
			if (SessionCache.getCache(bookId) == null) {
				try {
					PaidChapterRepo.load(this.bookId, ParamUtil.parse(getIntent().getStringExtra("key_primeval_url")),
							false);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			ActionParams param = ActionParams.parse(getIntent().getStringExtra("key_primeval_url"));
			String restype = String.valueOf(BookStore.getBook(param.getBookId()).getBookType());

			Bundle bundle = new Bundle();
			bundle.putInt("chapterIndex", this.currentChapter);
			bundle.putLong("location", location);
			bundle.putInt("sectOffset", sectOffset);
			bundle.putString("siteid", this.siteId);
			bundle.putString("bookid", this.bookId);
			bundle.putString("restype", restype);
			bundle.putString("chaptersurl", onlineBook.getChaptersUrl());
			bundle.putString("bookname", onlineBook.getName());
			bundle.putInt("siteFlag", 1);
			bundle.putString("from", "TextViewer");
			bundle.putString("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtras(bundle);

			String markbookid = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));

			intent.putExtra("filepath", this.bookPath);
			intent.putExtra("markBookId", markbookid);
			intent.putExtra("chapterIndex", this.currentChapter);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", this.chapterName);
			intent.putExtra("read_location", location);
			intent.putExtra("percent", HeaderFooterPainter.getInstance().getPercent());
			intent.putExtra("_index", sectOffset);
			startActivityForResult(intent, 1236);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * 启动阅读一个章节
	 */
	private void loadChapterWithWait(boolean resetChapterOffset, int isUpperFlip, boolean byHand, boolean delayed) {
		startLoadChapter(true, resetChapterOffset, isUpperFlip, byHand, delayed);
	}

	/**
	 * Starts loading the next chapter on ChapterLoadThread: currentChapter moves on by one and
	 * lastChapterIndex keeps the old one for cancelChapterLoad. Ignored while a switch runs or a
	 * wait shows.
	 */
	private void startLoadChapter(boolean needWait, boolean resetChapterOffset, int loadChapterPostion, boolean byHand,
			boolean checkTips) {
		if (chapterSwitching) {
			return;
		}
		if (!isWaiting()) {
			chapterSwitching = true;
			if (textDraw != null) {
				textDraw.setWaiting(true);
			}
			lastChapterIndex = currentChapter; 
			currentChapter = currentChapter + 1;
			ChapterLoadThread chapterThread = new ChapterLoadThread(this, resetChapterOffset, byHand, needWait,
					loadChapterPostion);

			chapterThread.start();
		}
	}

	/**
	 * Starts the download a purchase asks for, by its type: 0 a batch of chapters from the
	 * purchase href, 1 a chapter list, 2 the whole book. The first two need a network and a book
	 * id in the link and go through startLoader's prepare; the whole book starts directly.
	 */
	static void startDownload(TextViewerActivity activity, NdSaleData.PandaMulityWMLInfo info,
			PurchaseItem purchaseInfo) {
		try {
			String primevalUrl = activity.getIntent().getStringExtra("key_primeval_url");
			if (!TextUtils.isEmpty(primevalUrl)) {
				String bookUrl = normalizeUrl(primevalUrl);
				String bookId = activity.bookId;
				if (TextUtils.isEmpty(bookId)) {
					bookId = getBookIdFromUrl(bookUrl);
				}
				String bookName = DisplayUtil.getNameFromUrl(bookUrl);
				ActionParams params = ActionParams.parse(primevalUrl);
				String bookType = LoaderHelper.getBookType(params.getBookId());
				if (info != null && !TextUtils.isEmpty(info.href) && info.pLType == 0 && purchaseInfo != null) {
					if (params != null && !TextUtils.isEmpty(params.getBookId())) {
						if (DownloadManager.isNetworkAvailable()) {
							BatchDownloader loader = new BatchDownloader(bookId, bookName);
							loader.setHost(activity);
							loader.setRangeValid(true);
							loader.setQuery(info.href);
							loader.setSource(bookUrl, activity.siteId, bookType);
							// The batch starts at the purchased chapter of the list.
							loader.setRange(purchaseInfo.getIndex(), purchaseInfo.getIndex(), purchaseInfo.getChapters().length);
							loader.loadType = 3;
							loader.setListener(activity.chapterDownloadListener);
							loader.setChapters(purchaseInfo.getChapters(), activity.getChapterBaseUrl(purchaseInfo));
							activity.startLoader(loader);
						} else {
							ToastUtil.show(R.string.common_message_netConnectFail);
						}
					}
				} else if (info != null && info.pLType == 1 && purchaseInfo != null) {
					if (params != null && !TextUtils.isEmpty(params.getBookId()) && DownloadManager.isNetworkAvailable()) {
						ChapterListLoader loader = new ChapterListLoader(bookId, bookName);
						loader.setHost(activity);
						loader.setSource(bookUrl, activity.siteId, bookType);
						// From the purchased chapter to the end of the list.
						loader.setRange(purchaseInfo.getIndex(), purchaseInfo.getIndex(), purchaseInfo.getChapters().length);
						loader.setListener(activity.chapterDownloadListener);
						loader.setChapters(purchaseInfo.getChapters(), activity.getChapterBaseUrl(purchaseInfo));
						activity.startLoader(loader);
					}
				} else if (info != null && info.pLType == 2 && purchaseInfo != null) {
					FullBookDownloader loader = new FullBookDownloader(bookId, bookName);
					loader.setHost(activity);
					loader.setSource(bookUrl, activity.siteId, bookType);
					loader.setRange(0, 0, purchaseInfo.getChapters().length);
					loader.setListener(activity.downloadListener);
					loader.setChapters(purchaseInfo.getChapters(), activity.getChapterBaseUrl(purchaseInfo));
					loader.start();
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/** The address the chapters of the purchased item are downloaded from. */
	final String getChapterBaseUrl(PurchaseItem item) {
		// The item's own catalogue is preferred over the reader's.
		com.qd.smreader.zone.novelzone.ChapterCatalog catalog = item.getBookInfo() != null ? item.getBookInfo() : getChapterCatalog();
		return catalog.getPrevName();
	}

	/**
	 * A loader starts only if it prepares in the download folder; otherwise the waiting view is
	 * hidden.
	 */
	private void startLoader(OnlineLoader loader) {
		if (loader != null) {
			try {
				if (loader.prepare(LoaderHelper.getDownloadDir())) {
					loader.start();
				} else {
					hideWaiting();
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/** A purchase dialog for a chapter of this reader is up. */
	private boolean purchaseDialogShown;
	/** A payment started from the reader has not answered yet. */
	private boolean waitingPay;

	public final void setPurchaseDialogShown(boolean shown) {
		this.purchaseDialogShown = shown;
	}

	public final void setWaitingPay(boolean waiting) {
		this.waitingPay = waiting;
	}

	/**
	 * A purchase flow has ended: a reader that has no text to show (it was opened only to buy the
	 * chapter) closes; one showing text stays.
	 */
	public final void finishIfIdle() {
		this.purchaseDialogShown = false;
		if (!this.waitingPay && (this.textDraw == null || this.textDraw.isPageListEmpty())) {
			finish();
		}
	}

	final boolean isTextReady() {
		return textDraw != null && !textDraw.isPaging();
	}

	/**
	 * Saves auto-scroll, listen screen and position, which onCreate and initializeReader read back
	 * as key_auto_scroll, isListenScreen, offset, index and actualoffset.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("key_auto_scroll", autoScrolling || autoScroll);
		outState.putBoolean("isListenScreen", listenScreen);
		// The current page position is read from the text view only while note editing with
		// initializing off. Otherwise the last stored charOffset and indexOffset are saved.
		if (textDraw != null && !initializing && textDraw.isNoteShowing()) {
			textDraw.stopFling();
			switch (settings.getReadMode()) {
			case 0:
				this.charOffset = textDraw.getPageStartCharOffset();
				this.indexOffset = textDraw.getCurrentPageStartPos();
				break;
			case 1:
				this.charOffset = textDraw.getFirstChar();
				this.indexOffset = textDraw.getFirstLineOffset();
				break;
			default:
			}
			actualOffset = (int) textDraw.getCurrentCharPosition();
		}
		outState.putLong("offset", charOffset);
		outState.putInt("index", indexOffset);
		outState.putInt("actualoffset", actualOffset);
		// The page is also cached, leaving textDraw in its layout.
		recordPosition(false);
	}

	/**
	 * Returns a title for the chapter: its file name when no bookmarks apply, or up to five
	 * bookmark texts joined by CR LF when the table reports type 2 and has bookmark rows.
	 */
	final String getDisplayTitle() {
		progressCache.open(this);

		// 查找是否有书签内容
		String title = null;
		int count = progressCache.getType(bookPath, chapterName);
		if (count != 2) {
			progressCache.close();
			if (chapterName == null) {
				// Title is the file name without its fileExtension, so "/books/abc.txt" gives "abc".
				// This needs a '.' after the last '/', or substring throws.
				title = bookPath.substring(bookPath.lastIndexOf('/') + 1, bookPath.lastIndexOf('.'));
			} else {
				// A chapter name with a '.' past its first character loses its folder and
				// fileExtension, so "vol1/ch01.txt" gives "ch01". A name such as "readme" is kept
				// whole.
				if (chapterName.lastIndexOf('.') > 0) {
					title = chapterName.substring(chapterName.lastIndexOf('/') + 1, chapterName.lastIndexOf('.'));
				} else {
					title = chapterName;
				}
			}

		} else {
			Cursor cursor = progressCache.queryBookmarks(bookPath, chapterName);

			if (cursor == null || cursor.getCount() <= 0) {

				if (cursor != null) {
					cursor.close();
				}
				progressCache.close();
				if (chapterName == null) {
					title = bookPath.substring(bookPath.lastIndexOf('/') + 1, bookPath.lastIndexOf('.'));
				} else if (chapterName.lastIndexOf('.') > 0) {
					title = chapterName.substring(chapterName.lastIndexOf('/') + 1, chapterName.lastIndexOf('.'));
				} else {
					title = chapterName;
				}
			} else {
				// With 10 or more rows every second row from the first is used (rows 0, 2, 4, 6,
				// 8); with fewer, the first rows in order, up to 5, so 3 rows give rows 0 to 2.
				if (cursor.getCount() >= 10) { // 有足够的书签
					cursor.move(1);
					title = "";
					for (int i = 0; i < 5; i++) {
						title += cursor.getString(1) + '\r' + '\n';
						cursor.moveToNext();
						cursor.moveToNext();
					}
					cursor.close();
					progressCache.close();
				} else {
					int num = cursor.getCount() < 5 ? cursor.getCount() : 5;
					cursor.move(1);
					title = "";
					for (int i = 0; i < num; i++) {
						title += cursor.getString(1) + '\r' + '\n';
						if (cursor.moveToNext() == false) {
							break;
						}
					}
					cursor.close();
					progressCache.close();
				}
			}
		}
		return title;
	}

	/**
	 * Builds the chapter source once the reader is not closed, then asks messageHandler for
	 * message 1. The online path may first open book and chapter through ChapterOpener; the local
	 * path builds a LocalChapterSource for the file, archive, .epub or .chm.
	 */
	@Override
	protected final void initContent() {
		if (closed != null && !closed) {
			if (TextUtils.isEmpty(fileExtension)) {
				Logger.error("extension is empty or null may be has bug");
				// Turns a missing fileExtension into "" so the later fileExtension checks see a string.
				fileExtension = "";
			}
			if (isOnlineBook()) {
				// With skipWaiting, opening the chapter can close the reader, so closed is checked
				// again before the intent is used; no intent means the open failed, and message 7
				// shows the failure view.
				if (ChapterOpener.skipWaiting) {
					if (chapterOpener == null || !chapterOpener.openBook()) {
						finish();
						return;
					}
					chapterOpener.openChapter(getIntent().getBooleanExtra("byHistorData", false));
					if (closed == null || closed) {
						return;
					}
					if (chapterOpener == null || !chapterOpener.openBook()) {
						if (closed != null) {
							closed = true;
						}
						finish();
						return;
					}
					Intent intent = chapterOpener.getIntent();
					if (intent == null) {
						initializing = false;
						messageHandler.sendEmptyMessage(7);
						return;
					}
					intent.putExtra("returnMsg", getIntent().getStringExtra("returnMsg"));
					intent.putExtra("key_auto_playbook", this.autoPlaybookState);
					nextIntent = intent;
					super.initContent();
					prepareContent();
				}
				// The online source is built for the chapter and its file loaded; a failure is
				// only logged and the fields keep their previous values.
				chapterSource = new OnlineChapterSource(this, getIntent().getStringExtra("key_primeval_url"),
						this.bookId, this.siteId, chapterId, currentChapter);
				// The chapter was downloaded to the file the intent names.
				chapterSource.getChapter().setFilePath(filePath);
				chapterSource.getChapter().setChapterName(chapterName);
				try {
					chapterSource.load();
					bookBuffer = chapterSource.getChapter().getFile();
					captionInfo = ((OnlineChapterSource) chapterSource).getExtra();
					chapterCount = chapterSource.getChapterCount();
					if (chapterSource.isChapterSpecified()) {
						lastChapterIndex = chapterSource.getChapterIndex();
						currentChapter = chapterSource.getChapterIndex();
					}
					if (chapterSource.getChapter() != null)
						filePath = chapterSource.getChapter().getFilePath();
				} catch (Exception e) {
					Logger.debug(e);
				}
				// bookPath follows the chapter file path. It stays unchanged from filePath if
				// loading threw.
				bookPath = filePath;
			} else {
				super.initContent();
				prepareContent();
				ChapterInfo chapterInfo = new ChapterInfo();
				chapterInfo.setChapterIndex(currentChapter);
				String bufferorderid = "";
				chapterInfo.setBufferOrderId(bufferorderid);
				String absolutepath = null;
				// The absolute path is the archive for an archive entry, the book for .epub and
				// .chm, and null otherwise.
				if (!TextUtils.isEmpty(compressFilePath)) {
					absolutepath = compressFilePath;
				} else if (isFileType(".epub")) {
					absolutepath = bookPath;
				} else if (isFileType(".chm")) {
					absolutepath = bookPath;
				}

				chapterInfo.setAbsolutePath(absolutepath);
				chapterInfo.setFilePath(filePath);
				chapterInfo.setChapterName(chapterName);
				// The book name is the chapter file name without extension for .ndz/.qdz, the
				// chapter name without extension for .epub/.chm, and the file title otherwise.
				if (isFileType(".ndz") || isFileType(".qdz")) {
					chapterInfo.setBookName(DisplayUtil.trimExtension(DisplayUtil.getFileName(chapterName)));
				} else if (isFileType(".epub") || isFileType(".ndz") || isFileType(".qdz")
						|| isFileType(".chm")) {
					chapterInfo.setBookName(DisplayUtil.trimExtension(chapterName));
				} else {
					String bookname = getFileTitle();
					chapterInfo.setBookName(bookname);
				}

				chapterInfo.setBookFile(bookBuffer);

				chapterSource = new LocalChapterSource(this, currentChapter, chapterInfo);
				chapterSource.setPath(bookPath);
				chapterSource.load();
				bookBuffer = chapterSource.getChapter().getFile();
				if (isFileType(".epub")) {
					chapterSource.setEpubData(epubBook.getData());

				}
			}

			// On the last chapter the book's chapter list is searched once with BookSearchTask,
			// using a smaller page, unless chapterList already has entries.
			boolean isSearch = (chapterSource != null) && chapterSource.isLastChapter(currentChapter);

			if (isSearch) {
				if (chapterList == null || chapterList.isEmpty()) {
					BookSearchTask search = new BookSearchTask(new ChapterInfoListener(this));
					search.reducePageSize();
					search.execute(new String[] { bookId });
				}
			}
			// contentReady is set only when a messageHandler exists to receive message 1.
			if (messageHandler != null) {
				messageHandler.sendEmptyMessage(1);
				contentReady = true;
			}
		}
	}

	/**
	 * 加载上一章节，已是第一章时播放抖动动画并提示
	 */
	private void loadPrevChapter(boolean resetChapterOffset, boolean isUpperFlip, boolean byHand, int flipChapterType) {
		// Loads the chapter before this one on ChapterLoadThread. At chapter 0 the index is put
		// back, the page shakes, a no-more-chapter toast shows and the switch ends.
		if (chapterSwitching) {
			return;
		}
		chapterSwitching = true;
		if (!isWaiting()) {
			if (textDraw != null) {
				textDraw.setWaiting(true);
			}
			lastChapterIndex = currentChapter;
			currentChapter = currentChapter - 1;
			if (currentChapter < 0) {
				currentChapter++;
				textDraw.stopFling();
				Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.no_prev_chapter_shake);
				textDraw.startAnimation(shakeAnimation);
				ToastUtil.showNoMoreChapter();
				textDraw.setWaiting(false);
				chapterSwitching = false;
			} else {
				new ChapterLoadThread(this, resetChapterOffset, byHand, isUpperFlip, flipChapterType).start();
			}
		}
	}
	
	/**
	 * Passes its resetChapterOffset as startLoadChapter's needWait and true as its
	 * resetChapterOffset.
	 */
	void loadNextChapter(boolean resetChapterOffset, boolean byHand, int flipChapterType) {
		startLoadChapter(resetChapterOffset, true, flipChapterType, byHand, false);
	}

	/**
	 * Loads the previous chapter with resetChapterOffset false, passing the caller's
	 * resetChapterOffset on as isUpperFlip.
	 */
	static void loadChapterNoWait(TextViewerActivity activity, boolean resetChapterOffset, boolean byHand,
			int flipChapterType) {
		activity.loadPrevChapter(false, resetChapterOffset, byHand, flipChapterType);
	}

    /**
     * Looks up the cached chapter for a link and index: returns column 8 of the first row when the
     * file named in column 0 still exists, else null; the database is closed before returning.
     */
    private static String findCachedPath(String linkUrl, int chapterIndex) {
        String cachedPath = null;
        FavoriteDatabase favoriteDatabase = new FavoriteDatabase();
        favoriteDatabase.open();
        Cursor cursor = favoriteDatabase.query(linkUrl, chapterIndex);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (new File(cursor.getString(0)).exists()) {
                cachedPath = cursor.getString(8);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        favoriteDatabase.close();
        return cachedPath;
    }

    /**
     * The task takes the offset before the location.
     */
    static void runChapterTask(TextViewerActivity activity, int chapterIndex, boolean autoOpen, int location, int offset) {
        NdbTaskRunner.execute(activity, new NdbChapterTask(activity, autoOpen, offset, location, chapterIndex));
    }

    /**
     * After the base class, stores the position fields for the read mode; other modes leave them.
     */
    @Override
    protected final void updateReadPosition() {
        super.updateReadPosition();
        switch (this.settings.getReadMode()) {
            case 0:
                this.charOffset = this.textDraw.getPageStartCharOffset();
                this.indexOffset = this.textDraw.getCurrentPageStartPos();
                return;
            case 1:
                this.charOffset = this.textDraw.getFirstChar();
                this.indexOffset = this.textDraw.getFirstLineOffset();
                return;
            default:
                return;
        }
    }

    /**
     * Saves the page on screen as a history record tied to the favourite item id and its parent.
     * Magazines use a magazine path and location 0; other books the file path, location and a
     * chapter name found by file type.
     */
    private void saveBookmark(FavoriteItem item) {
        try {
            long bookId = item.getId();
            long chapterId = item.getParentId();
            updateReadPosition();
            ReadPosition readPosition = createReadPosition();
            if (this.isMagazine) {
                String summary = readPosition.summary;
                float percent = readPosition.percent;
                int pageOffset = readPosition.offset;
                FavoriteDatabase favoriteDatabase = new FavoriteDatabase();
                try {
                    favoriteDatabase.open();
                    int offset = (int) this.textDraw.getPageOffsetDelta();
                    HistoryRecord record = new HistoryRecord();
                    String stringExtra = getIntent().getStringExtra("chapterName");
                    int intExtra = getIntent().getIntExtra("chapterIndex", 0);
                    record.setPath(NdbPathUtil.buildMagazinePath(201, this.magazineCode, this.magazineIssue));
                    record.setChapterIndex(intExtra);
                    record.setChapterName(stringExtra);
                    record.setLocation(0L);
                    record.setSummary(summary);
                    // The percent is stored as a whole number: 0.456 gives 45.
                    record.setPercent((int) (percent * 100.0f));
                    record.setTime(System.currentTimeMillis());
                    record.setOffset(pageOffset);
                    record.setLineOffset(offset);
                    // The resource type comes from the lower-cased link, which is also stored
                    // lower-cased; for magazines restype=5, readcomic, restype=8 and readmag give
                    // 0 to 3, and -1 when nothing matches.
                    String sourceUrl = getIntent().getStringExtra("key_primeval_url");
                    int resType = -1;
                    if (!(sourceUrl == null || sourceUrl.equals(""))) {
                        sourceUrl = sourceUrl.toLowerCase(Locale.getDefault());
                        if (sourceUrl.contains("restype=5")) {
                            resType = 0;
                        } else if (sourceUrl.contains("ndaction:readcomic")) {
                            resType = 1;
                        } else if (sourceUrl.contains("restype=8")) {
                            resType = 2;
                        } else if (sourceUrl.contains("ndaction:readmag")) {
                            resType = 3;
                        }
                    }
                    record.setOriginalUrl(sourceUrl);
                    record.setBookId(getBookIdFromUrl(sourceUrl));
                    record.setResourceType(resType);
                    record.setFavoriteId(bookId);
                    record.setParentId(chapterId);
                    record.setUserId(ApplicationInit.getAccount().getUserId());
                    record.setUserName(ApplicationInit.getAccount().getUserName());
                    favoriteDatabase.save(record);
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    favoriteDatabase.close();
                }
            } else if (readPosition != null) {
                this.favoriteDb.open();
                try {
                    int offset = (int) this.textDraw.getPageOffsetDelta();
                    HistoryRecord record = new HistoryRecord();
                    record.setPath(this.filePath);
                    record.setChapterIndex(this.chapterIndex);
                    record.setLocation(readPosition.location);
                    record.setSummary(readPosition.summary);
                    record.setPercent((int) (readPosition.percent * 100.0f));
                    record.setTime(System.currentTimeMillis());
                    record.setOffset(readPosition.offset);
                    record.setBookId(this.bookId);
                    record.setUserId(this.userId);
                    record.setChapterName(this.chapterName);
                    // Here readonline and listenonline links give 0, and listenbook gives 2 like
                    // restype=8.
                    String sourceUrl = getIntent().getStringExtra("key_primeval_url");
                    int resType = -1;
                    if (!(sourceUrl == null || sourceUrl.equals(""))) {
                        sourceUrl = sourceUrl.toLowerCase(Locale.getDefault());
                        if (sourceUrl.contains("ndaction:readonline") || sourceUrl.contains("ndaction:listenonline")) {
                            resType = 0;
                        } else if (sourceUrl.contains("ndaction:readcomic")) {
                            resType = 1;
                        } else if (sourceUrl.contains("restype=8") || sourceUrl.contains("ndaction:listenbook")) {
                            resType = 2;
                        } else if (sourceUrl.contains("ndaction:readmag")) {
                            resType = 3;
                        }
                    }
                    record.setOriginalUrl(sourceUrl);
                    record.setResourceType(resType);
                    record.setLineOffset(offset);
                    record.setFavoriteId(bookId);
                    record.setParentId(chapterId);
                    record.setUserId(ApplicationInit.getAccount().getUserId());
                    record.setUserName(ApplicationInit.getAccount().getUserName());
                    // Text and HTML files use their file name as chapter name, while .umd and
                    // .ndb/.qdb look it up from the absolute position.
                    if (isFileType(R.array.fileEndingText) || isFileType(R.array.fileEndingHTML)) {
                        record.setChapterName(this.filePath.substring(this.filePath.lastIndexOf('/') + 1));
                    } else if (isFileType(".umd")) {
                        record.setChapterName(UMDContents.getChapterName(readPosition.offset + readPosition.location));
                    } else if (isFileType(".ndb") || isFileType(".qdb")) {
                        long j = readPosition.offset + readPosition.location;
                        if (!NdbType1Activity.isLoaded(this.filePath)) {
                            NdbType1Activity.load(this.filePath);
                        }
                        record.setChapterName(NdbType1Activity.getChapterName(j));
                    } else {
                        record.setChapterName(this.chapterName);
                    }
                    this.favoriteDb.save(record);
                    if (!isPreviewMode() && this.fromType != null) {
                        this.fromType.equals("chapteractivity");
                    }
                } catch (Exception e2) {
                    Logger.error(e2);
                } finally {
                    this.favoriteDb.close();
                }
            }
        } catch (Exception e3) {
            Logger.warn(e3);
        }
    }

    /**
     * Deletes the item through its own database connection, closed in any case.
     */
    static void deleteFavorite(FavoriteItem item) {
        FavoriteDatabase favoriteDatabase = new FavoriteDatabase();
        favoriteDatabase.open();
        try {
            favoriteDatabase.delete(item);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            favoriteDatabase.close();
        }
    }

    /**
     * A .txt opened from a link takes its name from the link; the other known types take the file
     * name.
     */
    final String getBookTitle() {
        String str = null;
        if (isFileType(".txt")) {
            String stringExtra = getIntent().getStringExtra("key_primeval_url");
            if (stringExtra == null || stringExtra.equals("")) {
                str = this.filePath.substring(this.filePath.lastIndexOf('/') + 1);
            } else {
                str = DisplayUtil.parseBookName(stringExtra);
            }
        } else if (isFileType(R.array.fileEndingHTML)) {
            str = this.filePath.substring(this.filePath.lastIndexOf('/') + 1);
        } else if (isFileType(".ndb") || isFileType(".qdb")) {
            str = this.filePath.substring(this.filePath.lastIndexOf('/') + 1);
        } else if (isFileType(".umd")) {
            str = this.filePath.substring(this.filePath.lastIndexOf('/') + 1);
        } else if (isFileType(".ndz") || isFileType(".qdz")) {
            str = this.filePath.substring(this.filePath.lastIndexOf('/') + 1);
        } else if (isFileType(".chm") || isFileType(".epub") || isFileType(".zip") || isFileType(".rar")) {
            str = this.filePath.substring(this.filePath.lastIndexOf('/') + 1);
        }
        if (str == null) {
            return str;
        }
        // Strips only the last fileExtension, e.g. "a.b.txt" gives "a.b". A name without a dot is
        // returned whole, and null comes back when no known fileExtension matched.
        int lastIndexOf = str.lastIndexOf('.');
        if (lastIndexOf == -1) {
            return str;
        }
        return str.substring(0, lastIndexOf);
    }

    /**
     * Wraps the title between the two bracket characters given as escapes.
     */
    static String getQuotedBookTitle(TextViewerActivity activity) {
        return "\u300a" + activity.getBookTitle() + "\u300b";
    }

    /**
     * True when a bookmark falls on the page on screen, looked up by the page's start and end
     * positions for the read mode; magazines use a chapter key from magazine id, chapter and start
     * position. Errors give false, and cursor and database are closed either way.
     */
    final boolean hasBookmark() {
        long startLocation;
        int startOffset;
        long endLocation;
        int endOffset;
        if (this.settings.getReadMode() == 0) {
            startLocation = this.textDraw.getPageStartCharOffset();
        } else {
            startLocation = this.textDraw.getFirstChar();
        }
        if (this.settings.getReadMode() == 0) {
            startOffset = this.textDraw.getCurrentPageStartPos();
        } else {
            startOffset = this.textDraw.getFirstLineOffset();
        }
        if (this.settings.getReadMode() == 0) {
            endLocation = this.textDraw.getPageEndChar();
        } else {
            endLocation = this.textDraw.getLastChar();
        }
        if (this.settings.getReadMode() == 0) {
            endOffset = this.textDraw.getCurrentPageEndPos();
        } else {
            endOffset = this.textDraw.getCurrentPageEndPos();
        }
        // Start and end lines are the start and end offsets.
        int startLine = startOffset;
        int endLine = endOffset;
        BookMarkDao bookMarkDao = new BookMarkDao();
        Cursor cursor = null;
        bookMarkDao.open();
        try {
            if (this.isMagazine) {
                String magazineName = getIntent().getStringExtra("magazineName");
                long magazineId = getIntent().getLongExtra("magazineId", -1L);
                int magazineChapter = getIntent().getIntExtra("chapterIndex", 0);
                this.settings.getReadMode();
                cursor = bookMarkDao.findBookmark(NdbPathUtil.buildChapterKey(magazineId, magazineChapter, startLocation, startOffset, magazineName), String.valueOf(magazineId), getIntent().getStringExtra("key_primeval_url"), magazineChapter, this.chapterName, startLocation, startOffset, endLocation, endOffset, startLine, endLine);
            } else {
                String id = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));
                cursor = bookMarkDao.findBookmark(this.filePath, id, getIntent().getStringExtra("key_primeval_url"), this.currentChapter, this.chapterName, startLocation, startOffset, endLocation, endOffset, startLine, endLine);
            }
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Logger.trace();
            return false;
        } finally {
            BookMarkDao.closeCursor(cursor);
            bookMarkDao.close();
        }
    }

    /**
     * Adds a bookmark over the page on screen with the positions hasBookmark checks; the pull-down
     * marker is set before the insert, and a failure returns false.
     */
    final boolean addBookmark() {
        long startLocation;
        int startOffset;
        long endLocation;
        int endOffset;
        if (this.settings.getReadMode() == 0) {
            startLocation = this.textDraw.getPageStartCharOffset();
        } else {
            startLocation = this.textDraw.getFirstChar();
        }
        if (this.settings.getReadMode() == 0) {
            startOffset = this.textDraw.getCurrentPageStartPos();
        } else {
            startOffset = this.textDraw.getFirstLineOffset();
        }
        if (this.settings.getReadMode() == 0) {
            endLocation = this.textDraw.getPageEndChar();
        } else {
            endLocation = this.textDraw.getLastChar();
        }
        if (this.settings.getReadMode() == 0) {
            endOffset = this.textDraw.getCurrentPageEndPos();
        } else {
            endOffset = this.textDraw.getCurrentPageEndPos();
        }
        int startLine = startOffset;
        int endLine = endOffset;
        this.pullDownGroup.setMarked(true);
        BookMarkDao bookMarkDao = new BookMarkDao();
        bookMarkDao.open();
        try {
            if (this.isMagazine) {
                String magazineName = getIntent().getStringExtra("magazineName");
                long magazineId = getIntent().getLongExtra("magazineId", -1L);
                int magazineChapter = getIntent().getIntExtra("chapterIndex", 0);
                this.settings.getReadMode();
                return bookMarkDao.addBookmark(NdbPathUtil.buildChapterKey(magazineId, magazineChapter, startLocation, startOffset, magazineName), String.valueOf(magazineId), getIntent().getStringExtra("key_primeval_url"), magazineChapter, this.chapterName, startLocation, startOffset, endLocation, endOffset, startLine, endLine);
            }
            return bookMarkDao.addBookmark(this.filePath, getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url")), getIntent().getStringExtra("key_primeval_url"), this.currentChapter, this.chapterName, startLocation, startOffset, endLocation, endOffset, startLine, endLine);
        } catch (Exception e) {
            Logger.trace();
            return false;
        } finally {
            bookMarkDao.close();
        }
    }

    /**
     * Adds a bookmark at the page shown, which starts at anchor and offset, and keeps the page's
     * first text and the reading percent with it for the bookmark list.
     */
    final boolean addBookmark(String summary, long anchor, float percent, int offset) {
        if (!addBookmark()) {
            return false;
        }
        BookMarkDao bookMarkDao = new BookMarkDao();
        bookMarkDao.open();
        try {
            // The percent is stored in hundredths as a whole number: 0.375 gives 37.
            bookMarkDao.setPreview(anchor, offset, summary, (int) (percent * 100.0f));
        } finally {
            bookMarkDao.close();
        }
        return true;
    }

    /**
     * Applies the text settings, lays out again from 0, recolours the banner and clears the
     * style-changed flag.
     */
    final void applyStyle() {
        if (this.textDraw != null) {
            applyTextSettings();
            this.textDraw.relayout(0);
        }
        if (this.bannerView != null) {
            this.bannerView.setColor(this.settings.getTextColor());
        }
        this.settings.setStyleChanged(false);
        this.textDraw.invalidate();
    }

    /**
     * Every finish also drops the note held in currentNote.
     */
    @Override
    public void finish() {
        super.finish();
        currentNote = null;
    }

    /**
     * Blocks the calling thread in 100 ms steps, with a waiting view, until textDraw has laid out
     * its pages.
     */
    final void waitForLayout() {
        while (this.textDraw != null && this.textDraw.isPaging()) {
            showWaiting(0);
            if (this.textDraw != null) {
                this.textDraw.setWaiting(true);
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        hideWaiting();
        if (this.textDraw != null) {
            this.textDraw.setWaiting(false);
        }
    }

    final void hideListenSetting() {
        // FLAG_FORCE_NOT_FULLSCREEN is added while the listen
        // panel shows and cleared here.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        View findViewById = findViewById(R.id.LinearLayoutListener);
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
        this.textDraw.setListenSettingShow(false);
    }

    /**
     * In landscape (orientation 2) it only switches to orientation 0 and sets listenScreen;
     * otherwise it opens the listen panel at the current char position and resumes the controller.
     */
    final void showListenSetting() {
        if (getResources().getConfiguration().orientation == 2) {
            this.listenScreen = true;
            setScreen(0);
            return;
        }
        if (this.listenController == null) {
            this.listenController = new ReaderListenController(this, this.textDraw, this.settingListener);
            this.listenController.showPanel();
            if (this.skinHelper != null) {
                TextReaderViewHolder skinHelper = this.skinHelper;
                SettingManager.getInstance().getScrollSpeed();
                stopAutoScroll();
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.textDraw.setListenSettingShow(true);
        this.listenController.setLocation(this.textDraw.getCurrentCharPosition());
        this.listenController.resume();
    }

    /**
     * Every key is swallowed while the listen controller reports isNotListening or the text-viewer
     * guide has not finished.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return (this.listenController != null && this.listenController.isNotListening()) || !GuideManager.isFinished(GuideType.text_viewer) ? true : super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Posts a listening notification named after the book: from the link, else the file title for
     * text and HTML, else the chapter name.
     */
    final void showListenNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            Notification notification = new Notification(R.drawable.icon, getString(R.string.app_name), System.currentTimeMillis());
            Intent intent = new Intent(this, Class.forName("com.qd.smreader.bookread.text.TextViewerActivity"));
            // Tapping the
            // notification brings back the existing reader with action "listen_book".
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("listen_book");
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
            String str = null;
            String stringExtra = getIntent().getStringExtra("key_primeval_url");
            if (!TextUtils.isEmpty(stringExtra)) {
                str = DisplayUtil.parseBookName(normalizeUrl(stringExtra));
            }
            if (TextUtils.isEmpty(str)) {
                str = (isFileType(R.array.fileEndingText) || isFileType(R.array.fileEndingHTML)) ? getFileTitle() : this.chapterName;
            }
            notification.setLatestEventInfo(this, getString(R.string.app_name), String.valueOf(getString(R.string.hint_listening)) + str, activity);
            // Tapping removes it. Id 1 must match the id
            // cancelled in cancelListenNotification.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    final void cancelListenNotification() {
        ((NotificationManager) getSystemService("notification")).cancel(1);
    }

    /**
     * Binds the split service for web text unless the chapter's split state is already 2; HTML
     * books pass the file on screen, whose charset code is detected.
     */
    private void bindSplitService() {
        if (this.isWebText) {
            try {
                this.progressCache.open(this);
                if (this.progressCache.getSplitState(getIntent().getStringExtra("absolutePath"), getIntent().getStringExtra("chapterName")) != 2) {
                    String path = isFileType(R.array.fileEndingHTML) ? this.textDraw.getCurrentFilePath() : this.filePath;
                    Intent intent = new Intent(this, SmartSplitChapter.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("absolutePath", path);
                    bundle.putString("chapterName", this.chapterName);
                    bundle.putInt("code", CharsetDetector.detect(path));
                    intent.putExtras(bundle);
                    // BIND_AUTO_CREATE creates the service if it is not
                    // running.
                    bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } catch (Throwable th) {
                Logger.warn(th);
            } finally {
                this.progressCache.close();
            }
        }
    }

    /**
     * Unbinds only while contentLoader is set; a failure is logged.
     */
    final void unbindSplitService() {
        if (this.contentLoader != null) {
            try {
                unbindService(this.serviceConnection);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
    }

    static void beginListen(TextViewerActivity activity) {
        activity.startListen(false);
    }

    /**
     * Starts or restarts reading aloud. Other audio playing while not listening and not
     * auto-playing is checked again after 200 ms, and if it still plays, dialog 457 asks first.
     */
    private void startListen(boolean restart) {
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        if (!audioManager.isMusicActive()) {
            AudioHelper.prepare();
        } else if (getTtsMode() != 1 && getTtsMode() != 2 && getIntent().getIntExtra("key_auto_playbook", 0) == 0) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Logger.error(e);
                this.autoPlayPending = false;
            }
            // other audio is still playing: ask before starting to read aloud
            if (audioManager.isMusicActive()) {
                showDialog(457);
                this.autoPlayPending = false;
                return;
            }
            AudioHelper.prepare();
        }
        // Orientation setting must be 0: a portrait device (orientation 1) just stores it,
        // otherwise listenScreen is set and the call returns after changing it.
        if (this.settings.getScreenOrientation() != 0) {
            if (getResources().getConfiguration().orientation != 1) {
                this.listenScreen = true;
                setScreen(0);
                this.autoPlayPending = false;
                return;
            }
            this.settings.setScreenOrientation(0);
            setScreen(0);
        }
        // In read mode 0 an unaligned scroll position is cut to a whole number first, so 12.7
        // becomes 12.
        if (this.textDraw == null || !this.textDraw.isPageListEmpty()) {
            if (this.settings.getReadMode() == 0 && !this.textDraw.isScrollAligned()) {
                this.textDraw.setScrollPosition((float) ((int) this.textDraw.getScrollPosition()));
            }
            if (this.listenController == null) {
                this.listenController = new ReaderListenController(this, this.textDraw, this.settingListener);
                this.listenController.showPanel();
                if (this.skinHelper != null) {
                    TextReaderViewHolder skinHelper = this.skinHelper;
                    SettingManager.getInstance().getScrollSpeed();
                    stopAutoScroll();
                }
            } else {
                this.listenController.setTextDraw(this.textDraw);
            }
            this.autoPlayPending = false;
            // A failed start away from the page end is reported to ttsListener; with no pages at
            // all, onReadEnd(true) ends the reading.
            if (!this.listenController.togglePlay(restart) && this.ttsListener != null && !this.textDraw.isAtPageEnd()) {
                this.ttsListener.onStartFailed();
                return;
            }
            return;
        }
        this.settingListener.onReadEnd(true);
    }

    /**
     * Opens the detail page for the book id, taken from the reader or parsed from the link;
     * without an id nothing opens.
     */
    static void openBookDetail(TextViewerActivity activity) {
        StatisticsHelper.onEvent(activity, 70010,
                "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u67e5\u770b\u4e66\u7c4d\u8be6\u60c5");
        String url = normalizeUrl(activity.getIntent().getStringExtra("key_primeval_url"));
        String bookId = activity.bookId;
        if (TextUtils.isEmpty(bookId)) {
            bookId = getBookIdFromUrl(url);
        }
        DisplayUtil.parseBookName(url);
        if (url != null && !url.equals("")) {
            String lowerUrl = url.toLowerCase(Locale.getDefault());
            if (!lowerUrl.contains("restype=5")) {
                lowerUrl.contains("restype=8");
            }
        }
        if (!TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(activity, StyleActivity.class);
            intent.putExtra("code_visit_url", String.format(UrlConstants.BOOK_DETAIL_URL, bookId));
            activity.startActivity(intent);
        }
    }

    /**
     * After the base class handles the end, the recommendation page opens.
     */
    @Override
    protected final void onBookEnd() {
        super.onBookEnd();
        openRecommendPage();
    }

    @Override
    protected void enterAnimation() {
        overridePendingTransition(R.anim.in_from_right, R.anim.hold);
    }

    @Override
    protected void exitAnimation() {
        overridePendingTransition(R.anim.hold, R.anim.out_to_right);
    }

    /**
     * Shares content with the book title and cover; a missing or non-file cover falls back to the
     * saved default cover.
     */
    static void shareBook(TextViewerActivity activity, String content) {
        ShareContent shareData = new ShareContent();
        shareData.markShared();
        shareData.setSummary(content);
        shareData.setTitle(activity.getBookTitle());
        String defaultImage = activity.getDefaultCoverPath();
        String imagePath = activity.getCoverPath();
        File file;
        if (TextUtils.isEmpty(imagePath) || !(file = new File(imagePath)).exists() || !file.isFile()) {
            imagePath = defaultImage;
        }
        shareData.setImagePath(imagePath);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareData", shareData);
        Intent intent = new Intent(activity, ShareMenuActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Prefers the path of the first shelf item with this book id over filePath and returns its
     * cover path, or null.
     */
    final String getCoverPath() {
        String str = this.filePath;
        if (!TextUtils.isEmpty(this.bookId)) {
            ArrayList<ScanItem> items = new BookshelfQuery().findByBookId(this.bookId);
            if (!(items == null || items.isEmpty())) {
                str = items.get(0).path;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String coverPath = BookFileUtils.getCoverPath(str);
        if (!TextUtils.isEmpty(coverPath)) {
            return coverPath;
        }
        return null;
    }

    final String getBookshelfPath() {
        ScanItem item = new BookshelfQuery().find(this.bookId, getBookTitle());
        if (item != null) {
            return item.path;
        }
        return null;
    }

    /**
     * Writes the default cover to the cover cache when the file is missing, and returns its path
     * even when writing failed.
     */
    final String getDefaultCoverPath() {
        String pathString = BookFileUtils.getCoverCachePath("defaultCover");
        File f = new File(pathString);
        if (!f.exists() || !f.isFile()) {
            Drawable drawable = getResources().getDrawable(R.drawable.shelf_default_cover);
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                try {
                    BookFileUtils.saveCover(bitmap, "defaultCover");
                } catch (IOException e) {
                    Logger.warn(e);
                }
            }
        }
        return pathString;
    }

    /**
     * Returns true only while the menu popup shows.
     */
    @Override
    public boolean isNeedExcuteFlingExit() {
        if (this.popMenu == null || !this.popMenu.isShowing()) {
            return false;
        }
        return true;
    }

    /**
     * Downloads of type 16 refresh the chapter shown; other types go to the base class.
     */
    @Override
    public void onDownloadComplete(DownloadData downloadData) {
        if (downloadData.getType() == 16) {
            refreshAfterDownload();
        } else {
            super.onDownloadComplete(downloadData);
        }
    }

    /**
     * loadFailed also marks the overlay as attached to the window: the view is created only while
     * it is not, showWaitView adds it only then, and hideWaitView removes it only while it is set.
     */
    private void prepareWaitView() {
        hideWaiting();
        if (!this.loadFailed && this.loadingView == null) {
            this.loadingView = LayoutInflater.from(this).inflate(R.layout.open_book_wait_layout, null);
        }
    }

    /**
     * The overlay is a translucent, non-focusable application window as wide as the screen.
     */
    private void showWaitView() {
        if (this.loadingView != null && !this.loadFailed) {
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            DisplayUtil.prepareWindowView(this.loadingView);
            this.loadingView.setVisibility(View.VISIBLE);
            ((WindowManager) getSystemService("window")).addView(this.loadingView, wmParams);
        }
    }

    /**
     * Shows the overlay in its loading state, not on the first resume and only in the foreground,
     * and marks it attached.
     */
    private void showLoadingState() {
        synchronized (TextViewerActivity.class) {
            if (!isFirstResume && ActivityStack.isForeground()) {
                try {
                    prepareWaitView();
                    if (this.loadingView != null) {
                        this.loadingView.findViewById(R.id.load_fail).setVisibility(View.INVISIBLE);
                        this.loadingView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    }
                    showWaitView();
                    this.loadFailed = true;
                    if (!(this.pullDownGroup == null || this.pullDownGroup == null)) {
                        this.pullDownGroup.setRefreshEnable(false);
                    }
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Removes an attached overlay, clears the flag and turns pull refresh back on.
     */
    public final void hideWaitView() {
        try {
            synchronized (TextViewerActivity.class) {
                if (this.loadingView != null) {
                    try {
                        WindowManager wm = (WindowManager) getSystemService("window");
                        if (this.loadFailed && this.loadingView != null) {
                            this.loadingView.setVisibility(View.INVISIBLE);
                            wm.removeView(this.loadingView);
                        }
                        this.loadFailed = false;
                        if (!(this.pullDownGroup == null || this.pullDownGroup == null)) {
                            this.pullDownGroup.setRefreshEnable(true);
                        }
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                }
            }
        } catch (Throwable e2) {
            Logger.error(e2);
        }
    }

    /**
     * This reader has no action handler and returns null.
     */
    public com.qd.smreader.zone.ndaction.ActionMessageHandler getNdActionHandler() {
        return null;
    }

    /**
     * Finishes only before a book has been opened.
     */
    public final void finishIfAllowed() {
        if (!this.boxedFlag.booleanValue()) {
            finish();
        }
    }

    /**
     * Opens the online chapter screen with the contents menu; openChapterOnlineAction below opens
     * it for its online action instead.
     */
    static void openChapterMenu(TextViewerActivity activity) {
        activity.loadOnlineBookInfo();
        if (activity.onlineBook != null) {
            Intent intent = new Intent(activity, TROChapterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("chapterIndex", activity.chapterIndex);
            bundle.putString("siteid", activity.siteId);
            bundle.putString("bookid", activity.bookId);
            bundle.putString("chaptersurl", activity.onlineBook.getChaptersUrl());
            bundle.putString("bookname", activity.onlineBook.getName());
            bundle.putInt("siteFlag", 1);
            bundle.putString("key_primeval_url", normalizeUrl(activity.getIntent().getStringExtra("key_primeval_url")));
            intent.putExtras(bundle);
            intent.putExtra("markBookId", activity.bookId);
            intent.putExtra("chapterIndex", activity.chapterIndex);
            intent.putExtra("is_read_online", true);
            intent.putExtra("show_Content_Menu", true);
            intent.putExtra("isFromReadTop", true);
            activity.startActivity(intent);
        }
    }

    static void openChapterOnlineAction(TextViewerActivity activity) {
        activity.loadOnlineBookInfo();
        if (activity.onlineBook != null) {
            Intent intent = new Intent(activity, TROChapterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("chapterIndex", activity.chapterIndex);
            bundle.putString("siteid", activity.siteId);
            bundle.putString("bookid", activity.bookId);
            bundle.putString("chaptersurl", activity.onlineBook.getChaptersUrl());
            bundle.putString("bookname", activity.onlineBook.getName());
            bundle.putInt("siteFlag", 1);
            bundle.putString("key_primeval_url", normalizeUrl(activity.getIntent().getStringExtra("key_primeval_url")));
            intent.putExtras(bundle);
            intent.putExtra("markBookId", activity.bookId);
            intent.putExtra("chapterIndex", activity.chapterIndex);
            intent.putExtra("is_read_online", true);
            intent.putExtra("show_Content_Menu", false);
            intent.putExtra("do_online_activity_action", true);
            intent.putExtra("isFromReadTop", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Posts the progress to the main thread for the menu; ignored without a menu.
     */
    public final void updateDownloadProgress(int i, long j) {
        if (this.popMenu != null) {
            new DownloadProgressHandler(this, getMainLooper(), i, j).sendEmptyMessage(0);
        }
    }

    /**
     * Opens the book's chat room and hides the comment dot.
     */
    static void openDiscussion(TextViewerActivity activity) {
        StatisticsHelper.onEvent(activity, 70006, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u8ba8\u8bba");
        Logger.debug("no chatRoomInfo!");
        DisplayUtil.openChatRoom(activity, activity.bookId, activity.getBookName());
        if (activity.popMenu != null) {
            activity.popMenu.findViewById(R.id.comment_hint).setVisibility(View.GONE);
        }
    }

    // Retries every 200 ms while the cover file does not exist yet.
    private void loadMenuCover(ImageView imageView, int i) {
        String pathString = getCoverPath();
        // No cover path falls back to the default cover; a path whose file is missing is retried
        // with one count less until the count is 0, and refreshMenu starts at 10, about 2 s in
        // all.
        if (TextUtils.isEmpty(pathString)) {
            pathString = getDefaultCoverPath();
        } else if (!new File(pathString).exists()) {
            if (i > 0) {
                Message msg = this.messageHandler.obtainMessage();
                msg.what = 8;
                msg.obj = imageView;
                msg.arg1 = i - 1;
                Bundle bd = msg.getData();
                if (bd == null) {
                    bd = new Bundle();
                }
                bd.putInt("retryCount", i - 1);
                msg.setData(bd);
                this.messageHandler.sendMessageDelayed(msg, 200);
                return;
            }
            return;
        }
        if (imageView != null && !TextUtils.isEmpty(pathString)) {
            // The cover is decoded synchronously; a failed decode hides the image view.
            Bitmap adjuseBitmap = ImageLoader.getInstance().loadImageSync("file://" + pathString, DisplayUtil.imageOptions(0));
            if (adjuseBitmap != null) {
                imageView.setImageBitmap(adjuseBitmap);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    // Retries every 200 ms while the book info is not cached yet.
    private void loadMenuAuthor(TextView textView, int i) {
        // The author shows once the cover cache has book info; refreshMenu allows 10 retries.
        BookInfo info = BookCoverCache.get(getBookFilePath());
        if (info == null) {
            if (i > 0) {
                Message msg = this.messageHandler.obtainMessage();
                msg.what = 9;
                msg.obj = textView;
                msg.arg1 = i - 1;
                Bundle bd = msg.getData();
                if (bd == null) {
                    bd = new Bundle();
                }
                bd.putInt("retryCount", i - 1);
                msg.setData(bd);
                this.messageHandler.sendMessageDelayed(msg, 200);
            }
        } else if (info != null && !TextUtils.isEmpty(info.getAuthor())) {
            textView.setText(getString(R.string.ticket_author, new Object[]{info.getAuthor()}));
        }
    }

    /**
     * Does the menu's one-time setup: cover and title, then for online books the comment hint,
     * author, caption bar, push toggle and chat room, and for local books the extension as
     * subtitle, so .epub gives epub. The setup repeats on later calls until a book id, file path
     * or extension is known.
     */
    final void refreshMenu(boolean z) {
        if (!this.menuInited && this.popMenu != null) {
            loadMenuCover((ImageView) this.popMenu.findViewById(R.id.menu_cover), 10);
            ((TextView) this.popMenu.findViewById(R.id.menu_title)).setText(getBookName());
            if (isOnlineBook()) {
                requestCommentHint(z);
                loadMenuAuthor((TextView) this.popMenu.findViewById(R.id.menu_subtitle), 10);
                if (this.captionInfo == null && this.chapterSource != null && (this.chapterSource instanceof OnlineChapterSource)) {
                    this.captionInfo = ((OnlineChapterSource) this.chapterSource).getExtra();
                }
                if (this.captionInfo != null) {
                    this.resourceHolder = new ResourceHolder(this.popMenu.findViewById(R.id.caption_bar), this.captionInfo, this.captionInfo != null ? this.captionInfo.caption : null, 1);
                    this.resourceHolder.init();
                    // The caption bar is opaque black (-16777216) given alpha 180 of 255.
                    this.resourceHolder.setBackgroundColor(ColorUtils.withAlpha(-16777216, 180));
                    this.resourceHolder.setTextColor(getResources().getColor(R.color.textviewer_caption_bar_text_color));
                    this.resourceHolder.refresh();
                    this.resourceHolder.setOnActionListener(new ShareActionListener(this));
                    this.popMenu.setCaptionView(this.resourceHolder.getView());
                }
                if (isPushHidden()) {
                    this.popMenu.findViewById(R.id.menu_push_line).setVisibility(View.GONE);
                    this.popMenu.findViewById(R.id.menu_push).setVisibility(View.GONE);
                } else {
                    this.popMenu.findViewById(R.id.menu_push_line).setVisibility(View.VISIBLE);
                    this.popMenu.findViewById(R.id.menu_push).setVisibility(View.VISIBLE);
                    this.popMenu.findViewById(R.id.menu_push_select).setSelected(PushManager.isEnabled(this.bookId));
                    this.popMenu.findViewById(R.id.menu_push).setOnClickListener(new PushToggleClickListener(this));
                }
                if (!TextUtils.isEmpty(this.bookId)) {
                    new Thread(new ChatRoomEnterRunnable(this)).start();
                }
            } else if (!TextUtils.isEmpty(this.fileExtension)) {
                String subTitle = this.fileExtension;
                if (subTitle.startsWith(".") && subTitle.length() > 1) {
                    subTitle = subTitle.substring(1);
                }
                ((TextView) this.popMenu.findViewById(R.id.menu_subtitle)).setText(getString(R.string.reader_menu_subtitle, new Object[]{subTitle}));
            }
            this.popMenu.findViewById(R.id.menu_shortcut).setOnClickListener(new DesktopShortcutClickListener(this));
            this.popMenu.findViewById(R.id.menu_bookmark).setOnClickListener(this.bookmarkClickListener);
        }
        if (!TextUtils.isEmpty(this.bookId) || !TextUtils.isEmpty(this.filePath) || !TextUtils.isEmpty(this.fileExtension)) {
            this.menuInited = true;
        }
    }

    /**
     * Creates a home-screen shortcut for the book file, using its cover when that file exists.
     */
    static void addDesktopShortcut(TextViewerActivity activity) {
        String path = activity.filePath;
        if (!TextUtils.isEmpty(activity.bookId)) {
            path = activity.getBookFilePath();
        }
        if (!TextUtils.isEmpty(path)) {
            String coverPath = activity.getCoverPath();
            Bitmap bitmap = !TextUtils.isEmpty(coverPath) && new File(coverPath).exists() ? BitmapUtil.decodeBitmap(coverPath) : null;
            BookFileUtils.createShortcut(activity, new File(path), bitmap);
        }
    }

    /**
     * Asks for newer comments, passing the last read time stored for this book, or nothing, as
     * lastdate; ReadCommentTimeListener gets the answer.
     */
    public final void requestCommentHint(boolean z) {
        String zoneUrl = getCommentUrl();
        if (!TextUtils.isEmpty(zoneUrl) && this.dataHandler != null) {
            String strLast = "";
            if (!TextUtils.isEmpty(this.bookId)) {
                strLast = getSharedPreferences("Read_comment_time", Context.MODE_PRIVATE).getString(this.bookId, "");
            }
            String zoneUrl2 = new StringBuilder(String.valueOf(zoneUrl)).append("&lastdate=").append(strLast).toString();
            this.dataHandler.fetchAsync(RequestType.ACT, UrlBuilder.build(zoneUrl2), ReadCommentData.class, NdDataHandler.buildCacheKey(RequestType.ACT, 1022, null, null, ReadCommentData.class), new ReadCommentTimeListener(this, strLast), z);
        }
    }

    // Shows the comment hint when there are comments newer than the last seen time.
    static void updateCommentHint(TextViewerActivity activity, String lastReadTime, String latestCommentTime) {
        if (activity.popMenu != null) {
            try {
                // A missing latest time hides the dot; a missing last-read time with a latest time
                // shows it; with both, it shows only when the last read is earlier.
                if (!TextUtils.isEmpty(lastReadTime) && !TextUtils.isEmpty(latestCommentTime)) {
                    if (activity.dateFormat.parse(lastReadTime).compareTo(activity.dateFormat.parse(latestCommentTime)) == -1) {
                        activity.popMenu.findViewById(R.id.comment_hint).setVisibility(View.VISIBLE);
                    } else {
                        activity.popMenu.findViewById(R.id.comment_hint).setVisibility(View.GONE);
                    }
                } else if (TextUtils.isEmpty(latestCommentTime)) {
                    activity.popMenu.findViewById(R.id.comment_hint).setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(lastReadTime) && !TextUtils.isEmpty(latestCommentTime)) {
                    activity.popMenu.findViewById(R.id.comment_hint).setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Updates the chat row for this book only: the user count label when above 0, and the unread
     * dot when unread messages exist.
     */
    public final void updateChatHint(String str) {
        View chatLayout;
        int i;
        if (this.popMenu != null && this.bookId != null && this.bookId.equals(str) && (chatLayout = this.popMenu.findViewById(R.id.chat_hint_layout)) != null) {
            chatLayout.setVisibility(View.GONE);
            SocketClient.getInstance();
            ChatRoomInfo room = SocketClient.loadRecord(str);
            String user = getString(R.string.chat);
            if (room != null && room.getUserCount() > 0) {
                user = getString(R.string.chat_room_usercount, new Object[]{new StringBuilder(String.valueOf(room.getUserCount())).toString()});
            }
            boolean hasMessage = false;
            if (room != null && room.getUnreadCount() > 0) {
                hasMessage = true;
            }
            TextView tv = (TextView) chatLayout.findViewById(R.id.chat_user_count);
            if (!(tv == null || TextUtils.isEmpty(user))) {
                tv.setText(user);
            }
            View dot = chatLayout.findViewById(R.id.chat_hint);
            if (dot != null) {
                if (hasMessage) {
                    i = 0;
                } else {
                    i = 8;
                }
                dot.setVisibility(i);
            }
            chatLayout.setOnClickListener(new ChatRoomClickListener(this, dot, str));
        }
    }

    /** The ids of the online books read last, newest first, comma separated. */
    private static String getRecentBookIds() {
        StringBuilder ids = new StringBuilder();
        FavoriteDatabase db = new FavoriteDatabase();
        try {
            if (db.open()) {
                for (HistoryRecord record : db.getRecentRecords()) {
                    if (!TextUtils.isEmpty(record.getBookId())) {
                        if (ids.length() > 0) {
                            ids.append(',');
                        }
                        ids.append(record.getBookId());
                    }
                }
            }
        } finally {
            db.close();
        }
        return ids.toString();
    }

    final void openRecommend() {
        // Builds a comma list of recent book ids plus the current one. For example, recent "1,2"
        // and current "5" give "&bookids=1,2,5&currentid=5".
        StringBuffer bookIdsList = new StringBuffer(getRecentBookIds());
        String currentBookId = this.bookId;
        if (!TextUtils.isEmpty(currentBookId)) {
            if (bookIdsList.length() > 0) {
                bookIdsList.append(',');
            }
            bookIdsList.append(currentBookId);
        }
        // The request asks for page 0 with 12 entries.
        String url = StyleFormManager.getZoneConfig().MYRecommendUrl;
        String bookIds = bookIdsList.toString();
        StringBuffer act = new StringBuffer("ndaction:readbyte(");
        act.append(url);
        act.append("&pi=").append(0);
        act.append("&count=").append(String.valueOf(12));
        act.append("&bookids=");
        if (TextUtils.isEmpty(bookIds)) {
            bookIds = "";
        }
        act.append(bookIds);
        act.append("&currentid=");
        if (TextUtils.isEmpty(currentBookId)) {
            currentBookId = "";
        }
        act.append(currentBookId).append(")");
        DisplayUtil.executeNdAction(this, act.toString());
    }

    public GlobalPushReadView getGlobalPushReadView() {
        return this.globalPushView;
    }

    /**
     * True for local books, bought books, or a chapter source that needs no purchase.
     */
    final boolean canReadWithoutPurchase() {
        return isFreeBook() || PurchaseFlow.isPurchased(this.bookId) || (this.chapterSource != null && !this.chapterSource.needsPurchase());
    }

    public final void refreshTheme() {
        View v = getWindow().getDecorView();
        this.popMenu.applyTheme();
        ThemeApplier.applyTheme(v);
    }

    static void loadStyleForm(TextViewerActivity activity, FormEntry entry, StyleFormCallback callback) {
        StyleFormManager.loadZoneConfigIfAbsent(activity.dataHandler, new StyleFormLoadListener(activity, entry, callback));
    }

    /**
     * Clears initializing, so keys reach the reader from then on.
     */
    public final void disableAutoRead() {
        this.initializing = false;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // ---- members the pieces and their helpers call that no piece defined ----

    /** Tips and share text of the end-of-book search, kept for the recommendation page. */
    String pendingUrl;
    String pendingTitle;
    /** A search that was left; the next search click starts it anew. */
    boolean pausedFlag;
    /** The file position of the last bookmark taken. */
    int bookmarkPosition;
    /** Sequence numbers of in-place chapter loads, so an outdated result can be told apart. */
    int loadSeq;
    int nextSeq;
    int ignoredSeq = -1;
    boolean isDownloading;
    private com.qd.smreader.zone.novelzone.ChapterCatalog chapterCatalog;

    /**
     * Closes the menu and the hint view and tells textDraw the menu is gone.
     */
    final void hideMenu() {
        if (this.popMenu != null && this.popMenu.isShowing()) {
            this.popMenu.dismiss();
        }
        if (this.hintView != null) {
            this.hintView.setVisibility(View.GONE);
        }
        if (this.textDraw != null) {
            this.textDraw.setMenuShow(false);
        }
    }

    /** Shows the reading progress in the page footer and the status line. */
    final void updateProgress() {
        if (this.textDraw == null) {
            return;
        }
        // The percent comes from textDraw; footer and banner get it even when unchanged.
        float percent = this.textDraw.getReadProgress();
        boolean changed = percent != HeaderFooterPainter.getInstance().getPercent();
        HeaderFooterPainter.getInstance().setPercent(percent);
        if (this.bannerView != null) {
            this.bannerView.setPercent(percent);
        }
        this.textDraw.setPercentInvalidate();
        // The page footer shows the new value on the next frame.
        if (changed) {
            this.textDraw.invalidate();
        }
    }

    /**
     * Per-book reader settings, keyed like auto_buy_ followed by the book id.
     */
    private android.content.SharedPreferences readerPrefs() {
        return getSharedPreferences("reader_book_settings", Context.MODE_PRIVATE);
    }

    /**
     * False without a book id.
     */
    final boolean isAutoBuyEnabled() {
        return !TextUtils.isEmpty(bookId) && readerPrefs().getBoolean("auto_buy_" + bookId, false);
    }

    final void setAutoBuyEnabled(boolean enabled) {
        if (!TextUtils.isEmpty(bookId)) {
            readerPrefs().edit().putBoolean("auto_buy_" + bookId, enabled).apply();
        }
    }

    /** A local book is all on the device; for an online book the download entry stays offered. */
    final boolean isFullyDownloaded() {
        return !isOnlineBook();
    }

    final boolean isSpecialMode() {
        return isMagazine;
    }

    /**
     * Any mode but 3 counts as reading aloud.
     */
    final boolean isReadingAloud() {
        return getTtsMode() != 3;
    }

    /** No download may start while the book is still being read from the network. */
    final boolean isInteractionLocked() {
        return isWaiting() || chapterSwitching;
    }

    final boolean supportsDownload() {
        return isOnlineBook();
    }

    /**
     * For the search part, loadingFlag and hasPendingScroll must both be set.
     */
    final boolean isOperationPending() {
        return isWaiting() || chapterSwitching || loadingFlag && hasPendingScroll;
    }

    /** Chapter names of an online book are fetched without a waiting indicator. */
    final boolean isSilentLoad() {
        return true;
    }

    /** A book read from the device costs nothing. */
    final boolean isFreeBook() {
        return !isOnlineBook();
    }

    /**
     * Push is offered only for online books with a book id.
     */
    final boolean isPushHidden() {
        return !isOnlineBook() || TextUtils.isEmpty(bookId);
    }

    /**
     * Preview mode comes from the from extra.
     */
    final boolean isPreviewMode() {
        return "preview".equals(fromType);
    }

    /**
     * Stops the panel, clears rolling, resets both scroll flags and re-enables pull refresh.
     */
    final void stopAutoScroll() {
        if (this.cacheState != null) {
            this.cacheState.stop();
        }
        if (this.textDraw != null) {
            this.textDraw.clearRolling();
        }
        this.autoScrolling = false;
        this.autoScroll = false;
        enablePullDown();
    }

    /**
     * Pauses without clearing autoScroll and without re-enabling pull refresh.
     */
    final void pauseAutoScroll() {
        if (this.cacheState != null) {
            this.cacheState.pause();
        }
        this.autoScrolling = false;
    }

    /** Shows the chapter on screen again after chapters were downloaded or bought. */
    final void refreshAfterDownload() {
        refreshMenuState();
        if (this.textDraw != null) {
            this.textDraw.reloadPages(false);
            this.textDraw.resetPages();
            this.textDraw.invalidate();
        }
    }

    /** Shows the end jump bar that finishJump left ready. */
    final void refreshJumpState() {
        if (this.endJumpView != null && this.endJumpView.getVisibility() != View.VISIBLE) {
            this.endJumpView.setVisibility(View.VISIBLE);
            findViewById(R.id.jumpother_end).setEnabled(true);
            findViewById(R.id.jumpi_end).setEnabled(true);
            this.endJumpView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show_jump_bottom_anim));
        }
        if (this.textDraw != null) {
            this.textDraw.setHEshow(true);
        }
    }

    /** Applies the colours of the current day or night scheme. */
    final void refreshReadView() {
        if (this.textDraw != null) {
            this.textDraw.refreshTextColor();
            this.textDraw.invalidate();
        }
        if (this.bannerView != null) {
            this.bannerView.setColor(this.settings.getTextColor());
        }
        if (this.skinHelper != null) {
            this.skinHelper.applySettingChanges();
        }
    }

    final void applyScheme() {
        refreshReadView();
    }

    /** Takes over what was changed in the settings while the reader was hidden. */
    final void applyReadSettings() {
        if (this.textDraw != null) {
            this.textDraw.refreshTypeface();
            this.textDraw.refreshTextColor();
        }
    }

    /**
     * Applies size, typeface and colour, in that order.
     */
    final void applyTextSettings() {
        if (this.textDraw != null) {
            this.textDraw.refreshTextSize();
            this.textDraw.refreshTypeface();
            this.textDraw.refreshTextColor();
        }
    }

    /** Immersive reading hides the status and navigation bars. */
    final void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Makes the window's full-screen flag follow the setting.
     */
    final void updateSystemUi() {
        if (this.settings.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    final void updateToolbar(boolean refresh) {
        if (refresh) {
            refreshMenuState();
        }
    }

    /**
     * Closes every popup, clears currentNote with the note menu, tells textDraw no popup or note
     * shows, and hides the menu.
     */
    final void dismissPopups() {
        if (this.bookmarkPopup != null && this.bookmarkPopup.isShowing()) {
            this.bookmarkPopup.dismiss();
        }
        if (this.notePopup != null && this.notePopup.isShowing()) {
            this.notePopup.dismiss();
        }
        if (this.noteMenuPopup != null && this.noteMenuPopup.isShowing()) {
            this.noteMenuPopup.dismiss();
            currentNote = null;
        }
        if (this.subMenu != null && this.subMenu.isShowing()) {
            this.subMenu.dismiss();
        }
        if (this.textDraw != null) {
            this.textDraw.setPopWndShowing(false);
            this.textDraw.setShowNote(false);
        }
        hideMenu();
    }

    /** Closes the book's files. */
    final void releaseBookResources() {
        if (this.chapterSource != null) {
            this.chapterSource.close();
        }
        if (this.pageCache != null) {
            this.pageCache.close();
            this.pageCache = null;
        }
        this.bookBuffer = null;
    }

    /** Stops what runs for this book: reading aloud, scrolling, the chapter split, messages. */
    final void stopBackgroundTasks() {
        stopAutoScroll();
        if (this.listenController != null) {
            this.listenController.stopReading(true, false);
        }
        unbindSplitService();
        // All queued messages and callbacks of both handlers are removed.
        this.messageHandler.removeCallbacksAndMessages(null);
        this.uiHandler.removeCallbacksAndMessages(null);
    }

    /** Leaves the state of the book shown so far before another one is read. */
    final void resetReader() {
        stopAutoScroll();
        clearSearch();
        dismissPopups();
        this.chapterSwitching = false;
        this.isJumping = false;
    }

    /**
     * Removes the overlay and hides both jump bars.
     */
    final void resetViews() {
        hideWaitView();
        if (this.headJumpView != null) {
            this.headJumpView.setVisibility(View.GONE);
        }
        if (this.endJumpView != null) {
            this.endJumpView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the names of the 20-chapter catalogue page holding the chapter next to the one on
     * screen (direction -1 before, -2 after) from the book's catalogue.
     */
    final void loadChapterPage(int direction, boolean refresh, boolean useCache, boolean silent, boolean notify) {
        // Example: from chapter 19 looking ahead, chapter 20 is on page 2; that page of 20 is read
        // on the calling thread and fills chapterNames and chapterPage.
        int target = this.currentChapter + (direction == -1 ? -1 : 1);
        if (target < 0 || TextUtils.isEmpty(bookId)) {
            return;
        }
        int pageIndex = target / 20 + 1;
        String url = normalizeUrl(getIntent().getStringExtra("key_primeval_url"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.qd.smreader.zone.novelzone.ChapterCatalog catalog = getChapterCatalog();
        com.qd.smreader.zone.novelzone.ChapterInfo[] chapters = catalog.getChapterPage(
                url + "&pi=" + pageIndex + "&ps=20", bookId, null, null);
        this.chapterNames = new ArrayList<String>();
        if (chapters != null) {
            for (com.qd.smreader.zone.novelzone.ChapterInfo chapter : chapters) {
                this.chapterNames.add(chapter.getChapterName());
            }
        }
        this.chapterPage = new com.qd.smreader.zone.novelzone.PageInfo(pageIndex, 20, catalog.getPageCount(),
                catalog.getTotalCount(), null);
    }

    /** The address the book's new comments are asked for, or null without a book id. */
    final String getCommentUrl() {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        String base = StyleFormManager.getZoneUrl("ReadCommentUrl");
        return TextUtils.isEmpty(base) ? null : base + "&bookid=" + bookId;
    }

    /**
     * Stores the time that requestCommentHint sends as lastdate next time.
     */
    final void saveReadCommentTime(String id, String time) {
        if (!TextUtils.isEmpty(id)) {
            getSharedPreferences("Read_comment_time", Context.MODE_PRIVATE).edit().putString(id, time).apply();
        }
    }

    /**
     * "reader_" followed by the book id, or by nothing when there is none.
     */
    final String getReferer() {
        return "reader_" + (bookId == null ? "" : bookId);
    }

    final void showShareDialog() {
        shareBook(this, getQuotedBookTitle(this));
    }

    /**
     * Saves through textDraw only if the database opens.
     */
    final void saveNote(FavoriteItem item) {
        FavoriteDatabase database = new FavoriteDatabase();
        if (database.open()) {
            try {
                this.textDraw.saveNote(database, item);
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                database.close();
            }
        }
    }

    /** The online book the reader shows, as the book store knows it. */
    final void loadOnlineBookInfo() {
        // Loaded once; stays null without a link.
        if (this.onlineBook == null) {
            String url = getIntent().getStringExtra("key_primeval_url");
            if (!TextUtils.isEmpty(url)) {
                this.onlineBook = BookStore.getBook(ActionParams.parse(url).getBookUrl());
            }
        }
    }

    /** Nothing follows the file or chapter on screen: the book has ended. */
    final void showNoContent() {
        onBookEnd();
    }

    /** Removes the bookmark of the page on screen. */
    final boolean deleteBookmark() {
        // Deletes by file path and the page start for the read mode; true when a row was removed.
        if (this.textDraw == null) {
            return false;
        }
        long location = this.settings.getReadMode() == 0 ? this.textDraw.getPageStartCharOffset() : this.textDraw.getFirstChar();
        BookMarkDao dao = new BookMarkDao();
        dao.open();
        try {
            return dao.deleteBookmark(this.filePath, location) > 0;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        } finally {
            dao.close();
        }
    }

    /**
     * Opens the note screen for the selected text (a new note) or for the note at the pressed
     * line (editing).
     */
    final void startNoteEdit(boolean existing) {
        FavoriteItem note = existing && this.textDraw != null && this.textDraw.getCurNote() != null
                ? this.textDraw.getCurNote() : com.qd.smreader.ApplicationInit.getCurrentNote();
        if (note == null) {
            return;
        }
        currentNote = note;
        this.textDraw.setNoting(true);
        this.textDraw.setPopWndShowing(true);
        Intent intent = new Intent(this, NoteShareActivity.class);
        intent.putExtra("note_content", note.getNote());
        intent.putExtra("bookName", getBookName());
        // 8200 for an edit and 8100 for a new note, matching onActivityResult.
        startActivityForResult(intent, existing ? 8200 : 8100);
    }

    /** Shows a chapter that was downloaded for reading in place. */
    final void openLoadedChapter(String path, int autoPlaybook) {
        // An empty path cancels the load with the load-failed toast; otherwise the chapter reloads
        // in place from position 0.
        this.chapterSwitching = false;
        hideWaiting();
        if (TextUtils.isEmpty(path)) {
            cancelChapterLoad(R.string.load_chapter_fail);
            return;
        }
        Intent intent = new Intent(getIntent());
        intent.putExtra("absolutePath", path);
        intent.putExtra("chapterIndex", this.currentChapter);
        intent.putExtra("key_auto_playbook", autoPlaybook);
        intent.putExtra("location", 0L);
        intent.putExtra("sectOffset", 0);
        intent.putExtra("actualOffset", 0);
        reload(null, intent);
    }

    /** A chapter could not be loaded in place: the reader stays on the chapter it showed. */
    final void cancelChapterLoad(int messageRes) {
        // A messageRes of 0 shows no toast.
        this.currentChapter = this.lastChapterIndex;
        this.chapterSwitching = false;
        hideWaiting();
        if (this.textDraw != null) {
            this.textDraw.setWaiting(false);
            this.textDraw.resetMode();
        }
        if (messageRes != 0) {
            ToastUtil.show(messageRes);
        }
    }

    /** Downloads every chapter of the online book, as the reading menu's download entry asks. */
    static void downloadBook(TextViewerActivity activity) {
        String url = activity.getIntent().getStringExtra("key_primeval_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Without a link nothing happens; the book id falls back to the one in the link.
        final String bookId = TextUtils.isEmpty(activity.bookId) ? getBookIdFromUrl(url) : activity.bookId;
        final String bookUrl = normalizeUrl(url);
        final FullBookDownloader loader = new FullBookDownloader(bookId, activity.getBookName());
        loader.setHost(activity);
        loader.setSource(bookUrl, activity.siteId, LoaderHelper.getBookType(bookId));
        loader.setListener(activity.downloadListener);
        final com.qd.smreader.zone.novelzone.ChapterCatalog catalog = activity.getChapterCatalog();
        // The catalogue may have to be fetched, so the chapter list is read off the UI thread.
        new Thread("book download") {
            @Override
            public void run() {
                com.qd.smreader.zone.novelzone.ChapterInfo[] chapters = catalog.getChapters(bookUrl, bookId, null);
                // An empty catalogue starts nothing.
                if (chapters == null || chapters.length == 0) {
                    return;
                }
                loader.setRange(0, 0, chapters.length);
                loader.setChapters(chapters, catalog.getPrevName());
                loader.start();
            }
        }.start();
    }

    /**
     * Created on first use and kept.
     */
    final com.qd.smreader.zone.novelzone.ChapterCatalog getChapterCatalog() {
        if (this.chapterCatalog == null) {
            this.chapterCatalog = new com.qd.smreader.zone.novelzone.ChapterCatalog();
        }
        return this.chapterCatalog;
    }

    /**
     * Loads the chapter at the current index from the catalogue, downloading it when needed.
     * Runs on a loader thread.
     */
    final com.qd.smreader.purchase.PurchaseItem loadChapterItem(int offset, boolean wait, boolean forceReload,
            boolean textReady, boolean keepPosition) {
        String url = normalizeUrl(getIntent().getStringExtra("key_primeval_url"));
        com.qd.smreader.zone.novelzone.ChapterInfo[] chapters = getChapterCatalog().getChapters(url, this.bookId, null);
        // Example: at chapter 5, offset 1 gives chapter 6, and offset -6 gives -1 and so null.
        int index = this.currentChapter + offset;
        if (chapters == null || index < 0 || index >= chapters.length) {
            return null;
        }
        com.qd.smreader.purchase.PurchaseItem item = new com.qd.smreader.purchase.PurchaseItem();
        item.setChapter(chapters[index]);
        return item;
    }

    /** Asks the user to buy a chapter before it is read. */
    final void showPayDialog(com.qd.smreader.purchase.PurchaseItem item, ChapterLoadCallback callback) {
        // The zone config is loaded first when missing; ZoneConfigListener continues with the item
        // and callback.
        hideWaiting();
        StyleFormManager.loadZoneConfigIfAbsent(this.dataHandler, new ZoneConfigListener(this, item, callback));
    }

    /** The waiting state of an in-place chapter load is over. */
    final void clearLoadingState() {
        this.chapterSwitching = false;
        hideWaitView();
        if (this.textDraw != null) {
            this.textDraw.setWaiting(false);
        }
    }
}
