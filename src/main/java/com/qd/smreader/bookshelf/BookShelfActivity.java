/*
 * Shows the books and folders of a shelf directory, either as a paged grid of cover tables inside
 * a ViewPager or as a list panel, and handles opening folders, searching, editing, renaming,
 * deleting and download progress for them. reloadFiles builds the shared fileList from the current
 * folder; at the library root it can add an extra download folder, favorite books, in-progress
 * downloads placed first and an add-book placeholder. fillTable, bindBookItem and updatePageViews
 * then map list indices to grid cells as page*rows*columns + row*columns + col. Most state sits in
 * package-visible fields so that the listener and handler objects built in the constructor can
 * read and change it, and much work is routed through messages posted to those handlers. onCreate
 * picks the folder and data sources, onResume binds the download service, onPause unbinds it, and
 * page arithmetic needs rows and columns from initLayoutHelper, which several methods call
 * themselves when either is still zero.
 */
package com.qd.smreader.bookshelf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.smreader.ActivityType;
import com.qd.smreader.AppConfig;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.ScreenSettings;
import com.qd.smreader.StorageConfig;
import com.qd.smreader.bookread.data.NdbFileHelper;
import com.qd.smreader.bookread.data.ndbBookshelf;
import com.qd.smreader.bookread.ndb.download.DownloadDataManager;
import com.qd.smreader.bookread.pdf.view.PdfViewActivity;
import com.qd.smreader.bookshelf.synchro.SyncManager;
import com.qd.smreader.browser.filebrowser.FileBrowserManager;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.ServiceController;
import com.qd.smreader.common.UserInfoSync;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.view.MaxLengthWatcher;
import com.qd.smreader.common.widget.CircleFlowIndicator;
import com.qd.smreader.common.widget.PageCountSource;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.DialogBuilder;
import com.qd.smreader.download.DownloadClient;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadManagerService;
import com.qd.smreader.download.DownloadServiceConnection;
import com.qd.smreader.download.IDownloadService;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.FavoriteManager;
import com.qd.smreader.favorite.model.HistoryRecord;
import com.qd.smreader.home.HomePreloader;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.plugin.PluginManager;
import com.qd.smreader.permission.PermissionBuilder;
import com.qd.smreader.permission.PermissionLevel;
import com.qd.smreader.permission.PermissionStatus;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.power.SavePower;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.ScreenUtil;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreader.util.io.FileHelper;
import com.qd.smreader.util.skin.FloatViewManager;
import com.qd.smreader.util.viewconfig.PopupSkin;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.MessageChecker;
import com.qd.smreader.zone.ZoneState;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.push.PushManager;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.VersionInfo;
import com.qd.smreaderlib.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Shelf state is kept in package-visible fields rather than private ones because the listener,
 * handler and helper classes constructed with this activity read and update them directly.
 */
public class BookShelfActivity extends SuperBookshelfActivity {

	/**
	 * Static, so it outlives a single activity instance; onResume sets it and onDestroy clears it,
	 * and only a resume that finds it false refreshes the screen information.
	 */
	private static boolean sessionStarted = false;
	public static boolean isLoadingFiles = false;

	/** the target file of the delete dialog */
	Object deleteTarget;
	/** the adapter of the current view pager */
	ShelfPagerAdapter pagerAdapter;
	/**
	 * Holds the result of startAndBind in onResume; onPause unbinds only when this is true, so a
	 * failed bind is never unbound.
	 */
	private boolean isDownloadBound;
	/**
	 * Created lazily in onResume and then reused, because the same connection object that was
	 * bound has to be handed back when unbinding in onPause.
	 */
	private DownloadServiceConnection downloadConnection;
	ViewPager viewPager;
	View listPanel;
	private ChapterInfoDatabase commonDb;
	/** page indicator */
	CircleFlowIndicator flowIndicator;
	/**
	 * Built once by initDisplayFilter from three string-array resources; reloadFiles calls filter
	 * on it at the library root, so initDisplayFilter must have run before the first root reload.
	 */
	ShelfFileFilter displayFilter;
	int lastPosition;
	/** true while the sort panel is shown instead of the search box */
	boolean isSortPanelShown;
	View searchView;
	/** the load task which can be cancelled */
	AsyncTask<Integer, Integer, Boolean> loadTask;
	FrameLayout syncPanel;
	private PopupWindow popupWindow;
	ImageView accountIcon;
	ImageView hintPoint;
	SyncLabelView syncLabel;
	int[] titleLocation;
	private View skinView;
	/**
	 * Built on the first call to checkScreenSettings with the NECESSARY level and reused
	 * afterwards.
	 */
	private PermissionStatus progressHelper;
	/**
	 * Snapshot of the sort settings taken by loadSortSettings; isSortSettingsChanged compares this
	 * pair with the current SettingManager values.
	 */
	int sortType;
	int sortOrder;
	/** the helper of adding files */
	AddBookHelper addBookHelper;
	/**
	 * Target width and height for the account avatar in updateCover; it must be set before
	 * updateCover receives a bitmap.
	 */
	ScreenSize coverSize;
	private SyncHelper syncHelper;
	Activity shelfActivity;
	/** the current table of the view pager */
	private BookShelfTableLayout currentTable;
	/**
	 * Ordered items shown in the grid; reloadFiles replaces it, renameItem swaps single entries,
	 * and its index is the position used by ShelfEntry tags, delete and download lookups.
	 */
	ArrayList<File> fileList;
	FileBrowserManager fileBrowser;
	/**
	 * Zero until initLayoutHelper runs; page arithmetic divides by rows * columns, which is why
	 * callers re-run initLayoutHelper when either is zero.
	 */
	int rows;
	int columns;
	ShelfLayoutMetrics layoutHelper;
	/**
	 * Folder whose content the grid shows; openFolder, goToParentFolder and reloadFiles move it,
	 * and onSaveInstanceState reads it, so it must be non-null by then.
	 */
	File currentFolder;
	ShelfAdapter localBookList;
	BookMarkDao bookmarkDb;
	/** invalid position index */
	private final int invalidIndex;
	boolean isEditMode;
	FavoriteDatabase favoriteDb;
	/** the index of the current page */
	int currentPage;
	/** current downloading items */
	ArrayList<DownloadData> downloadList;
	/**
	 * Folder the list view reopens when back is pressed while a list search is showing.
	 */
	File pendingFolder;
	/** true if entering the root shelf */
	boolean isLibraryRoot;
	/**
	 * Filled in onCreate in the order shelf adapter, favorites, bookmarks, chapter database;
	 * renameItem and the list adapter both receive this list.
	 */
	List<Object> dataSources;
	/**
	 * Index into fileList of the item chosen for deletion; at the root the download entries come
	 * first, so performDelete treats an index below the download count as a download.
	 */
	int deleteIndex;
	IDownloadService downloadService;
	Animation fadeIn;
	FileListView listAdapter;
	/** loads mini image files */
	TaskQueue thumbnailLoader;
	String searchText;
	/**
	 * When set, dispatchTouchEvent swallows the next ACTION_DOWN and clears it again;
	 * applySearchPanel also keeps the current search text while it is set.
	 */
	boolean isTouchHandled;
	/**
	 * Grid state that shows search results; updateTitle and updateUplevelButton switch to the
	 * results title and the up button while it is set.
	 */
	boolean isSelectMode;
	/**
	 * Chooses list panel over paged grid; finish stores it as "isListMode" and onCreate reads it
	 * back.
	 */
	boolean listMode;
	boolean isSearchMode;
	String listPath;
	MessageChecker messageChecker;
	/**
	 * Unread counts keyed by book key, filled by loadUnreadCounts; updateNewHint shows the count
	 * instead of the "new" label when a key is present.
	 */
	HashMap<String, Integer> newFileHints;
	/**
	 * When non-empty, a root child folder with this absolute path is left out of the grid by
	 * reloadFiles.
	 */
	private String excludePath;
	EditController editController;
	SelectionPopup selectionHelper;
	/**
	 * Download progress keyed by download id, waiting to be copied onto downloadList by
	 * applyPendingProgress; onDestroy sets it to null.
	 */
	HashMap<String, Integer> pendingProgress;
	/**
	 * Loaded on first use in updatePageViews; root folders whose names appear in it get their
	 * thumbnails reloaded.
	 */
	private String[] bookTypes;
	/**
	 * true when edit mode set false
	 * but other operations still need update the list
	 */
	boolean needsRefresh;
	private Handler uiHandler;
	View.OnClickListener itemClickListener;
	View.OnClickListener syncClickListener;
	Handler loadHandler;
	Handler refreshHandler;
	DownloadClient downloadStateListener;
	Handler scanHandler;
	View.OnClickListener menuClickListener;
	Handler panelHandler;
	private View.OnClickListener coverClickListener;
	LinearLayout.LayoutParams itemLayoutParams;
	private TableLayout.LayoutParams rowLayoutParams;
	AbsListView.OnScrollListener scrollListener;
	PageCountSource flowListener;
	private Runnable refreshAction;
	BookshelfSelection showTopListener;
	View.OnClickListener longClickListener;
	View.OnTouchListener touchListener;
	/** event handler to update ui */
	private Handler uiMessageHandler;
	private final BroadcastReceiver mediaReceiver;

	/**
	 * Every handler and listener is created here with a reference to this activity, so they exist
	 * before onCreate runs; fields not assigned here stay null or zero until onCreate or
	 * initLayoutHelper fills them.
	 */
	public BookShelfActivity() {
		invalidIndex = -1;
		isEditMode = false;
		favoriteDb = new FavoriteDatabase();
		currentPage = 0;
		downloadList = null;
		pendingFolder = null;
		isLibraryRoot = true;
		dataSources = new ArrayList<>();
		deleteIndex = 0;
		downloadService = null;
		fadeIn = new AlphaAnimation(0.0F, 1.0F);
		listAdapter = null;
		thumbnailLoader = null;
		searchText = null;
		isTouchHandled = false;
		isSelectMode = false;
		listMode = false;
		isSearchMode = false;
		listPath = null;
		messageChecker = null;
		newFileHints = new HashMap<>();
		excludePath = null;
		editController = null;
		selectionHelper = null;
		pendingProgress = new HashMap<>();
		bookTypes = null;
		needsRefresh = false;
		uiHandler = new InitHandler(this);
		itemClickListener = new ItemClickListener(this);
		syncClickListener = new SyncClickListener(this);
		loadHandler = new LoadHandler(this);
		refreshHandler = new RefreshHandler(this);
		downloadStateListener = new ShelfDownloadStateListener(this);
		scanHandler = new ScanHandler(this);
		menuClickListener = new MenuClickListener(this);
		panelHandler = new PanelHandler(this);
		coverClickListener = new CoverClickListener(this);
		itemLayoutParams = null;
		rowLayoutParams = null;
		scrollListener = new ShelfScrollHandler(this);
		flowListener = new ShelfPageCounter(this);
		refreshAction = new ShelfRefreshAction(this);
		showTopListener = new ShelfScrollHelper(this);
		longClickListener = new ActionClickListener(this);
		touchListener = new ItemTouchListener(this);
		uiMessageHandler = new ListUpdateHandler(this);
		// Registered in onCreate for media mount and removal events; both finish and onDestroy
		// unregister it, and whichever runs second gets an exception that is caught.
		mediaReceiver = new MediaStateReceiver(this);
	}

	/** get the type of current activity */
	@Override
	public ActivityType getActivityType() {
		return ActivityType.bookshelf;
	}

	@Override
	protected void onDestroy() {
		if (addBookHelper != null) {
			addBookHelper = null;
		}
		// Drops cached covers so bitmaps are not kept after the activity is gone.
		CoverLoader.getInstance().clear();
		if (syncHelper != null) {
			syncHelper.release();
			syncHelper = null;
		}

		if (pagerAdapter != null) {
			pagerAdapter.destroy();
		}

		if (thumbnailLoader != null) {
			// Paused before being dropped so queued thumbnail work stops; loadThumbnail does
			// nothing while the queue is null.
			thumbnailLoader.pause();
			thumbnailLoader = null;
		}
		super.onDestroy();
		((NotificationManager) getSystemService("notification")).cancel(1236);

		// Marks the shelf as needing a reload for the next shelf instance.
		ApplicationInit.needRefreshShelf = true;
		ServiceController.getInstance().stopService(getApplicationContext(), DownloadManagerService.class);

		sessionStarted = false;

		try {
			// remove temporary files older than two days
			FileHelper.deleteOlderThan(new File(StorageUtils.getRootPath("/temp/")), 172800000L);
		} catch (IOException e) {
			Logger.error(e);
		}

		try {
			// finish() may already have unregistered the receiver, in which case this throws.
			unregisterReceiver(mediaReceiver);
		} catch (IllegalArgumentException e) {
		}

		// After this pendingProgress is null; applyPendingProgress checks for null before using
		// it.
		if (pendingProgress != null) {
			pendingProgress.clear();
			pendingProgress = null;
		}
		FavoriteManager.getInstance().release();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
		// commit writes synchronously, so the choice is stored before finishing continues.
		getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean("isListMode", listMode).commit();
		ZoneState.reset();
		resetPreferences();
		unregistScreenChangeReceiver();

		try {
			unregisterReceiver(mediaReceiver);
		} catch (Throwable e) {
			Logger.error(e);
		}

		// Sync is cancelled, released and then flagged as stopped, in that order.
		SyncManager.cancel();
		SyncManager.release();
		SyncManager.setStopped(true);
		BookFileUtil.release();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("systemSet", SavePower.getSystemSet());
		outState.putString("currentFoldPath", currentFolder.getAbsolutePath());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int prevPageCount;
		int itemsCount = rows * columns;
		if (itemsCount > 0 && fileList != null) {
			prevPageCount = fileList.size() / itemsCount + (fileList.size() % itemsCount > 0 ? 1 : 0);
		} else {
			prevPageCount = 0;
		}
		initLayoutHelper();

		int curPageCount = 0;
		itemsCount = rows * columns;
		if (itemsCount > 0 && fileList != null) {
			curPageCount = fileList.size() / itemsCount + (fileList.size() % itemsCount > 0 ? 1 : 0);
		}
		if (curPageCount > 0 && curPageCount < prevPageCount) {
			viewPager.setCurrentItem(curPageCount - 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (isEditMode && !editController.isIdle()) {
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// An open selection popup is closed first and consumes the key.
				if (selectionHelper != null && selectionHelper.isShowing()) {
					selectionHelper.dismiss();
					return true;
				}

				// True in the normal state where the sort panel shows; otherwise the search button
				// is visible and back only closes the search state further below.
				if (isSortPanelShown && !isSearchVisible()) {
					Activity parentActivity = getParent();
					// Inside the ShuCheng group with its slide menu open, back opens menu 0
					// instead of navigating.
					if (isInShuChengActivityGroup(parentActivity) ? ShuCheng.isSlideMenuVisible() : false) {
						showMenu(0);
						return true;
					}

					// Leaving search results: edit mode is exited if active, otherwise the search
					// text is cleared and message 2 is posted to refreshHandler.
					if (isSelectMode) {
						if (isEditMode) {
							exitEditMode();
						} else {
							isSelectMode = false;
							updateUplevelButton();
							notifyListChanged();
							searchText = "";
							refreshHandler.sendEmptyMessage(2);
						}
						return true;
					}

					// Grid inside a subfolder goes up one folder.
					if (!listMode && !isLibraryRoot) {
						goToParentFolder();
						return true;
					}

					// List view below its root either leaves search mode by reopening
					// pendingFolder or moves up one folder.
					if (listMode && !listAdapter.isRoot()) {
						if (isSearchMode) {
							isSearchMode = false;
							updateUplevelButton();
							ListView booksListview = (ListView) listPanel.findViewById(R.id.shelf_listview);
							listAdapter.setSearchMode(false);
							listAdapter.openFile(booksListview, pendingFolder);
						} else {
							listAdapter.goUp();
						}
						return true;
					}

					if (isEditMode) {
						exitEditMode();
						return true;
					}

					if (popupWindow != null) {
						popupWindow.dismiss();
						popupWindow = null;
						return true;
					}

					// Inside the ShuCheng group the key is reported as unhandled without
					// finishing.
					if (isInShuChengActivityGroup()) {
						return false;
					}

					finish();
					return false;
				}

				// Search state: the touch flag is reset, the keyboard and search panel are hidden
				// and focus moves to the hidden button.
				isTouchHandled = false;
				ScreenUtil.hideSoftInput(this);
				hideSearchPanel();
				requestHideFocus();
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_MENU) {
				showMenu(0);
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		// Reached for keys not consumed above, including MENU after showMenu.
		return super.onKeyDown(keyCode, event);
	}

	final void goToParentFolder() {
		// Closes search and edit mode, moves currentFolder up, reloads, and shows the page that
		// holds the folder just left.
		int index = 0;
		closeSearchIfNeeded();

		exitEditMode();
		String parentPath = currentFolder.getParent();
		// A parent that is the download folder counts as the storage root.
		if (parentPath.equalsIgnoreCase(DownloadFolder.getPath())) {
			parentPath = StorageUtils.getRootPath();
		}
		// Reaching either root path flips the grid back to library-root state.
		if (!TextUtils.isEmpty(parentPath) && (parentPath.equalsIgnoreCase(StorageUtils.getRootPath())
				|| parentPath.equalsIgnoreCase(StorageUtils.getSecondRootPath()))) {
			isLibraryRoot = true;
			updateUplevelButton();
		}

		// Taken before currentFolder changes so the folder can be found in the reloaded list.
		String currentFileName = currentFolder.getName();
		// At the root the default shelf path is opened, not the literal parent directory.
		if (isLibraryRoot) {
			currentFolder = new File(StorageUtils.getDefaultShelfPath());
		} else {
			currentFolder = new File(currentFolder.getParent());
		}
		currentPage = 0;
		// reloadFiles also recomputes isLibraryRoot from the new folder.
		reloadFiles();

		int prevPage = viewPager.getCurrentItem();
		if (!TextUtils.isEmpty(currentFileName) && fileList != null) {
			for (; index < fileList.size(); index++) {
				if (currentFileName.equalsIgnoreCase(fileList.get(index).getName())) {
					// Shows the page holding the folder just left: at 9 per page, index 20 is on
					// page 2. If it is not found, the value read from viewPager.getCurrentItem() before the
					// search is kept.
					prevPage = index / (columns * rows);
					break;
				}
			}
		}
		setCurrentPage(prevPage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shelf_layout);
		disableFlingExit();
		titleLocation = new int[2];
		View titleBar = findViewById(R.id.shelf_titlebar);
		if (titleBar != null) {
			titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new TitleBarLayoutListener(this, titleBar));
		}
		// Takes the sort snapshot that isSortSettingsChanged later compares against.
		loadSortSettings();
		ScreenUtil.setupWindow(getWindow());
		FavoriteManager.getInstance().release();
		SharedPreferences sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		// The activity stack is reset unless the browser flag is set; onPause clears that flag
		// again.
		if (!sharedPreferences.getBoolean("isFromBrowser", false)) {
			ActivityStack.getInstance().reset();
		}
		shelfActivity = this;
		ApplicationInit.needRefreshShelf = true;
		// On the first start of a new version the update check is reset, the version is saved and
		// isNewVersion is set.
		if (!VersionInfo.isVersionSaved(getString(R.string.version))) {
			SettingManager.getInstance().setUpdateChecked(false);
			VersionInfo.saveVersion(this, getString(R.string.version));
			this.isNewVersion = true;
		}
		SharedPreferences preferences = sharedPreferences == null ? getSharedPreferences("setting", MODE_PRIVATE)
				: sharedPreferences;
		// The default path is also used when no last path was saved or the saved folder no longer
		// exists.
		String defaultPath = StorageUtils.getDefaultShelfPath();
		String shelfPath;
		// restore the last shelf folder only when the default path is the storage root
		if (!defaultPath.equals(StorageUtils.getRootPath())
				|| (shelfPath = preferences.getString("last_BookShelfPath", null)) == null
				|| !new File(shelfPath).exists()) {
			shelfPath = defaultPath;
		}
		currentFolder = new File(shelfPath);
		// Only a restored instance whose folder differs from the default starts outside the root;
		// reloadFiles later recomputes the flag from the root paths anyway.
		if (savedInstanceState != null
				&& !currentFolder.getAbsolutePath().equalsIgnoreCase(StorageUtils.getDefaultShelfPath())) {
			isLibraryRoot = false;
		} else {
			isLibraryRoot = true;
		}
		listMode = sharedPreferences.getBoolean("isListMode", false);
		flowIndicator = (CircleFlowIndicator) findViewById(R.id.shelf_viewflowindic);
		flowIndicator.setPosition(0);
		if (!AppConfig.getInstance().isRestrictedMode() && !AppConfig.getInstance().isLiteMode()) {
			HomePreloader.preload();
		}
		if (thumbnailLoader == null) {
			thumbnailLoader = new TaskQueue();
		}
		// Initialisation stops at the first exception, so later data sources may be missing from
		// dataSources; the error is only logged as a warning.
		try {
			DownloadDataManager.init(shelfActivity);
			BookFileUtil.init();
			fileBrowser = FileBrowserManager.getInstance(shelfActivity);
			localBookList = new ShelfAdapter(shelfActivity);
			BookFileUtil.setBookList(localBookList);
			bookmarkDb = new BookMarkDao();
			commonDb = new ChapterInfoDatabase();
			// Queues message 0 to InitHandler, which runs after onCreate returns.
			uiHandler.sendEmptyMessage(0);
			// Order of dataSources is fixed here: shelf adapter, favorites, bookmarks, chapter
			// database.
			dataSources.add(localBookList);
			dataSources.add(favoriteDb);
			dataSources.add(bookmarkDb);
			dataSources.add(commonDb);
		} catch (Exception e) {
			Logger.warn(e);
		}
		try {
			// Media broadcasts carry file URIs, so without addDataScheme("file") the filter would
			// not match them.
			IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
			filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
			filter.addAction("android.intent.action.MEDIA_REMOVED");
			filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
			filter.addDataScheme("file");
			registerReceiver(mediaReceiver, filter);
		} catch (Throwable e) {
			Logger.error(e);
		}
	}

	final void loadSortSettings() {
		// Called from onCreate and from every onResume.
		sortType = SettingManager.getInstance().getSortType();
		sortOrder = SettingManager.getInstance().getSortOrder();
	}

	boolean isSortSettingsChanged() {
		// True when either the sort type or the sort order differs from the snapshot.
		return sortType != SettingManager.getInstance().getSortType()
				|| sortOrder != SettingManager.getInstance().getSortOrder();
	}

	/** true if the given screen location lies above the title bar */
	boolean isAboveTitleBar(int[] location) {
		// Compares vertical screen positions: a smaller y is higher. Example: location y 40 with
		// the title bar top at 100 returns true. A null or short array, or a missing title bar,
		// returns false.
		boolean above = false;
		if (location != null && location.length >= 2) {
			View titleBar = findViewById(R.id.shelf_titlebar);
			if (titleBar != null) {
				int[] barLocation = new int[2];
				titleBar.getLocationOnScreen(barLocation);
				if (barLocation.length >= 2) {
					above = barLocation[1] > location[1];
				}
			}
		}
		return above;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_enter_right, R.anim.slide_exit_left);
	}

	void initPageIndicator() {
		// viewPager must already exist; the listener and page-count source are attached only when
		// the indicator view is present.
		if (flowIndicator != null) {
			viewPager.setOnPageChangeListener(new ShelfPageChangeListener(this));
			flowIndicator.setGetViewFlowListener(flowListener);
			updateIndicatorVisibility();
		}
	}

	protected final void notifyParent() {
		((ShuCheng) getParent()).onShelfResume();
	}

	@Override
	public final void refreshBooks() {
		new DelayedRefreshHandler(this).sendEmptyMessageDelayed(0, 50L);
	}

	void syncUserInfoIfLoggedIn() {
		// Runs only when the panel frame exists and a user is logged in.
		if ((FrameLayout) findViewById(R.id.shelf_panel_framelayout) != null && SessionManager.isLoggedIn()) {
			updateUplevelIfActive();
			UserInfoSync.update(shelfActivity, null);
		}
	}

	void initMessageChecker() {
		// Created once; the listener is attached and push started, if enabled, only on that first
		// call.
		if (messageChecker == null) {
			messageChecker = new MessageChecker();
			messageChecker.setListener(new MessageCountListener(this));
			if (PushManager.isEnabled()) {
				PushManager.start();
			}
		}
	}

	void initSyncPanel() {
		// Adds the avatar and the hint dot to the sync panel once; the dot sits 38 dp from the
		// left and 2 dp from the top, over the avatar placed 8 dp from the left.
		syncPanel = (FrameLayout) findViewById(R.id.panel_btn_sync);
		syncPanel.setOnClickListener(syncClickListener);
		if (accountIcon == null) {
			accountIcon = new ImageView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT;
			params.leftMargin = ScreenUtil.dipToPx(8.0F);
			accountIcon.setBackgroundResource(R.drawable.shelf_account_bg);
			accountIcon.setImageResource(R.drawable.shelf_account_default);
			accountIcon.setScaleType(ImageView.ScaleType.CENTER);
			syncPanel.addView(accountIcon, params);
		}
		if (hintPoint == null) {
			hintPoint = new ImageView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.topMargin = ScreenUtil.dipToPx(2.0F);
			params.leftMargin = ScreenUtil.dipToPx(38.0F);
			hintPoint.setBackgroundResource(R.drawable.hint_point);
			syncPanel.addView(hintPoint, params);
		}
	}

	void initUplevelButton() {
		Button uplevelButton = (Button) findViewById(R.id.btn_uplevel);
		if (uplevelButton != null) {
			uplevelButton.setOnClickListener(new BackClickListener(this));
		}
	}

	void initDisplayFilter() {
		// Built once from the filter, include-folder and list-file string arrays.
		if (displayFilter == null) {
			String[] filters = getResources().getStringArray(R.array.bookShelfFilter);
			String[] includeFolders = getResources().getStringArray(R.array.bookShelfIncludeFolder);
			String[] listFiles = getResources().getStringArray(R.array.list_file);
			displayFilter = new ShelfFileFilter(filters, includeFolders, listFiles);
		}
	}

	final void updateTitle() {
		// List search or grid select mode shows the search-results title; the root of either view
		// shows the app name; otherwise the name of the open folder is shown.
		if (findViewById(R.id.label_top) != null) {
			if (listMode && isSearchMode || !listMode && isSelectMode) {
				((TextView) findViewById(R.id.label_top)).setText(R.string.fileSearchResults_label_searchResult);
			} else {
				boolean listRoot = listAdapter != null ? listAdapter.isRoot() : false;
				if (listMode && listRoot || (isLibraryRoot || isSelectMode) && !listMode) {
					((TextView) findViewById(R.id.label_top)).setText(R.string.app_name);
				} else if (listMode) {
					((TextView) findViewById(R.id.label_top)).setText(listAdapter.getCurrentFolder().getName());
				} else {
					((TextView) findViewById(R.id.label_top)).setText(currentFolder.getName());
				}
			}
		}
	}

	final void updateUplevelButton() {
		// The sync panel and the up button are never shown together: the up button appears in list
		// search, below the list root, in grid select mode or outside the grid root.
		int uplevelVisibility = View.GONE;
		int syncVisibility = View.VISIBLE;
		Button uplevelButton = (Button) findViewById(R.id.btn_uplevel);
		if (listMode && (isSearchMode || listAdapter != null && !listAdapter.isRoot())
				|| !listMode && (isSelectMode || !isLibraryRoot)) {
			syncVisibility = View.GONE;
			uplevelVisibility = View.VISIBLE;
		}
		if (syncPanel != null) {
			syncPanel.setVisibility(syncVisibility);
		}
		if (uplevelButton != null) {
			uplevelButton.setVisibility(uplevelVisibility);
		}
	}

	final void updateUplevelIfActive() {
		// Updates the button only when this activity is at the top of ActivityStack.
		if (ActivityStack.getInstance().peek(0) == this) {
			updateUplevelButton();
		}
	}

	/** load shelf unread counts keyed by image path */
	private boolean loadUnreadCounts(HashMap<String, Integer> container) {
		// Returns false on any exception; the container is cleared only after the query succeeded,
		// so a failed open leaves the previous values. The outer catch covers failure to create
		// the database helper.
		boolean result = true;
		Cursor cursor = null;
		try {
			ndbBookshelf db = new ndbBookshelf(this);
			try {
				db.open();
				cursor = db.query();
				container.clear();
				if (cursor != null) {
					int total = cursor.getCount();
					if (total > 0) {
						cursor.moveToFirst();
						for (int i = 0; i < total; i++) {
							container.put(cursor.getString(1), cursor.getInt(8));
							cursor.moveToNext();
						}
					}
				}
			} catch (Exception e) {
				Logger.warn(e);
				result = false;
			} finally {
				ndbBookshelf.closeCursor(cursor);
				db.close();
			}
		} catch (Exception e) {
			Logger.warn(e);
			result = false;
		}
		return result;
	}

	public final void onSyncFinished(boolean isLocal) {
		// isLocal is not used; message 5 is posted to refreshHandler in every case.
		refreshHandler.sendEmptyMessage(5);
	}

	public final synchronized void checkScreenSettings() {
		// Synchronized so the permission helper is built once. Brightness and keep-screen-on are
		// skipped only when restricted mode is on and the permission is already granted.
		if (progressHelper == null) {
			PermissionBuilder builder = new PermissionBuilder(this);
			builder.setLevel(PermissionLevel.NECESSARY);
			progressHelper = builder.build();
		}

		if (!AppConfig.getInstance().isRestrictedMode() || !progressHelper.isGranted()) {
			ScreenSettings.applyBrightness(shelfActivity);
			ScreenSettings.applyKeepScreenOn(shelfActivity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkScreenSettings();

		if (addBookHelper == null) {
			addBookHelper = new AddBookHelper(this);
		}
		if (syncHelper == null) {
			syncHelper = new SyncHelper(this);
		}

		// In list mode the saved folder is reopened unless a search result list is showing.
		if (listMode && listPanel != null && listAdapter != null) {
			ListView booksListview = (ListView) listPanel.findViewById(R.id.shelf_listview);
			if (!isSearchMode) {
				File folder = new File(listPath);
				listAdapter.openFile(booksListview, folder);
			}
			booksListview.requestLayout();
			listAdapter.refresh();
		}
		if (downloadConnection == null) {
			downloadConnection = new ShelfDownloadConnection(this);
		}

		loadSortSettings();
		if (pagerAdapter != null) {
			pagerAdapter.resume();
		}

		// Records whether binding worked so onPause knows whether to unbind.
		this.isDownloadBound = ServiceController.getInstance().startAndBind(getApplicationContext(), DownloadManagerService.class,
				this.downloadConnection);

		// Screen information is refreshed only on the first resume since sessionStarted was last
		// cleared.
		if (!sessionStarted) {
			ScreenUtil.refreshScreenInfo();
		}
		sessionStarted = true;

		updateUplevelIfActive();

		notifyListChanged();
		requestHideFocus();
		refreshHandler.sendEmptyMessageDelayed(9, 300L);
	}

	@Override
	public void onSkinChanged(boolean isAutoSkin) {
		if (isEditMode) {
			findViewById(R.id.shelf_complete_button).setBackgroundResource(R.drawable.shelf_topbutton_blue_selector);
		} else {
			findViewById(R.id.shelf_complete_button).setBackgroundResource(R.drawable.shelf_menu_selector);
			SkinManager.getInstance().applyBackground(findViewById(R.id.shelf_complete_button), false);
		}
		// A true tag, set by updateCover, marks the default avatar; a user's own avatar bitmap is
		// left unskinned.
		if (accountIcon != null && accountIcon.getTag() != null && (Boolean) accountIcon.getTag()) {
			SkinManager.getInstance().applyImage(accountIcon, 16, false);
		}
		SkinManager.getInstance().applySkin(syncLabel);

		if (popupWindow != null) {
			SkinManager.getInstance().applySkin(PopupSkin.class, popupWindow.getContentView());
		}

		if (listMode && listAdapter != null) {
			listAdapter.applySkin();
		}

		SkinManager.getInstance().applySkin(skinView);

		if (syncHelper != null) {
			syncHelper.applySkin();
		}

		super.onSkinChanged(isAutoSkin);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean("isFromBrowser", false).commit();

		ScreenSettings.restore(this);
		// The last argument asks the controller to stop the service as well when no download is
		// active.
		if (this.isDownloadBound) {
			// stop the service as well when nothing is downloading
			ServiceController.getInstance().unbindAndStop(getApplicationContext(), DownloadManagerService.class,
					this.downloadConnection, !DownloadDataManager.hasActiveDownloads());
		}

		if (loadTask != null) {
			// cancel(true) interrupts a running load; the reference is dropped so nothing else
			// cancels it again.
			loadTask.cancel(true);
			loadTask = null;
		}

		if (pagerAdapter != null) {
			pagerAdapter.pause();
		}
	}

	final void runRefresh() {
		refreshAction.run();
	}

	/** reload the files of the current folder */
	final void reloadFiles() {
		// Builds the new fileList: scan the folder, record new items, sort, merge folders and
		// files, put downloads first at the root, then add the placeholder. Thumbnail tasks for
		// the previous list are cleared first.
		if (thumbnailLoader == null) {
			thumbnailLoader = new TaskQueue();
		}
		thumbnailLoader.clearTasks();
		// Library-root state is derived from the folder path here, overriding whatever callers
		// set.
		isLibraryRoot = this.currentFolder.getAbsolutePath().equalsIgnoreCase(StorageUtils.getRootPath())
				|| this.currentFolder.getAbsolutePath().equalsIgnoreCase(StorageUtils.getSecondRootPath());
		updateTitle();
		File folder = this.currentFolder;
		ArrayList<File> files = new ArrayList<>();
		ArrayList<File> folders = new ArrayList<>();
		if (isLibraryRoot) {
			// the root shelf also lists the extra download folder
			for (int i = 0; i < 2; i++) {
				File[] children;
				if (i == 0) {
					children = folder.listFiles();
				} else {
					String extraPath;
					File extraFolder;
					if (StorageConfig.getInstance().useExtraFolder
							&& !TextUtils.isEmpty(extraPath = DownloadFolder.getPath())) {
						extraFolder = new File(extraPath);
					} else {
						extraFolder = null;
					}
					if (extraFolder == null) {
						break;
					}
					children = extraFolder.listFiles();
				}
				if (children != null && children.length > 0) {
					for (int k = 0; k < children.length; k++) {
						FilterResult displayType = displayFilter.filter(children[k]);
						// NeedDisplay children are listed as they are; NoDisplayButInclude folders
						// are skipped themselves but their direct children are listed in their
						// place.
						if (displayType == FilterResult.NeedDisplay) {
							if (children[k].isFile()) {
								files.add(children[k]);
							} else if (TextUtils.isEmpty(excludePath)
									|| !excludePath.equalsIgnoreCase(children[k].getAbsolutePath())) {
								folders.add(children[k]);
							}
						} else if (displayType == FilterResult.NoDisplayButInclude) {
							File[] included = FileBrowserManager.listFiles(children[k], ".");
							for (int m = 0; m < included.length; m++) {
								if (included[m].isFile()) {
									files.add(included[m]);
								} else {
									folders.add(included[m]);
								}
							}
						}
					}
				}
			}
			addFavoriteFiles(files);
		} else {
			// A folder removed from disk sends the grid up one level; goToParentFolder runs its
			// own reload, so this call returns at once.
			if (!folder.exists()) {
				goToParentFolder();
				return;
			}
			File[] children = AssetCopier.listFiles(folder, new ShelfFileFilter(this), false, true, false);
			if (children != null && children.length > 0) {
				for (int i = 0; i < children.length; i++) {
					if (children[i].isFile()) {
						files.add(children[i]);
					} else {
						folders.add(children[i]);
					}
				}
			}
		}
		// When the folder itself is flagged, every file is recorded as new; otherwise only items
		// not yet recorded.
		recordNewFiles(files, folders, BookFileUtil.isFlagged(folder.getAbsolutePath(), false));
		BookFileUtil.finishScan(folder);
		ArrayList<File> appFiles = new ArrayList<>();
		// App-named files are taken out before sorting and put back at the front after it, so
		// sorting does not move them.
		if (AppConfig.getInstance().isAppFilesFirst()) {
			appFiles = extractAppFiles(files);
		}
		BookFileUtils.sortFiles(folder.getAbsolutePath(), files, folders);
		if (AppConfig.getInstance().isAppFilesFirst()) {
			insertAtFront(files, appFiles);
		}
		BookFileUtils.mergeFiles(folders, files);
		if (isLibraryRoot) {
			// Download entries are added only at the root, in front of everything else.
			addDownloadingFiles(files);
		}
		// The old list object is cleared before being replaced, so anyone still holding it sees it
		// empty.
		if (fileList != null) {
			fileList.clear();
			fileList = null;
		}
		fileList = files;
		if (addBookHelper == null) {
			addBookHelper = new AddBookHelper(this);
		}
		// Called after fileList is final; enterEditMode and exitEditMode remove and re-add this
		// placeholder.
		addBookHelper.addPlaceholder(fileList, isLibraryRoot, isSelectMode);
		hideWaiting();
	}

	private static void recordNewFiles(ArrayList<File> files, ArrayList<File> folders, boolean recordAll) {
		// Marks files, and unrecorded folders, as NEW scan items that share one timestamp, then
		// saves them and updates their status. With recordAll every file is recorded but folders
		// are not; otherwise only files and folders not yet recorded are used.
		if (files != null) {
			ArrayList<File> unrecorded = new ArrayList<>();
			int size = files.size();
			if (!recordAll) {
				for (int i = 0; i < size; i++) {
					if (!BookFileUtil.isRecorded(files.get(i).getAbsolutePath())) {
						unrecorded.add(files.get(i));
					}
				}
				int folderCount = folders.size();
				for (int i = 0; i < folderCount; i++) {
					if (!BookFileUtil.isRecorded(folders.get(i).getAbsolutePath())) {
						unrecorded.add(folders.get(i));
					}
				}
				files = unrecorded;
			}
			int count = files.size();
			long currentTimeMillis = System.currentTimeMillis();
			ArrayList<ScanItem> records = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				String absolutePath = files.get(i).getAbsolutePath();
				if (recordAll || !BookFileUtil.isRecorded(absolutePath)) {
					records.add(BookFileUtil.createScanItem(absolutePath, currentTimeMillis, ItemType.NEW));
				}
			}
			BookFileUtil.saveScanItems(records);
			for (ScanItem record : records) {
				BookFileUtil.updateStatus(record.path, record.status);
			}
		}
	}

	private static void addFavoriteFiles(ArrayList<File> files) {
		// Appends favorite books whose path is non-empty, outside the download folder and still
		// present on disk; the cursor and database are closed in every case.
		FavoriteDatabase db = new FavoriteDatabase();
		Cursor cursor = null;
		try {
			db.open();
			cursor = db.queryFavoriteBooks();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					String path = cursor.getString(0);
					if (!TextUtils.isEmpty(path) && !DownloadFolder.contains(path)) {
						File file = new File(path);
						if (file.exists()) {
							files.add(file);
						}
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			FavoriteDatabase.closeCursor(cursor);
			db.close();
		}
	}

	File[] filterDisplayFiles(File[] files) {
		// Filters the given files into fileList in place and returns them as an array. fileList is
		// emptied even when the input is null or empty, and the result is then a zero-length
		// array.
		File[] result = new File[0];
		if (thumbnailLoader != null) {
			thumbnailLoader.clearTasks();
		}
		if (fileList == null) {
			fileList = new ArrayList<>();
		} else {
			fileList.clear();
		}
		if (files != null && files.length > 0) {
			String[] filters = getResources().getStringArray(R.array.bookShelfFilter);
			String[] includeFolders = getResources().getStringArray(R.array.bookShelfIncludeFolder);
			String[] listFiles = getResources().getStringArray(R.array.list_file);
			ShelfFileFilter filter = new ShelfFileFilter(filters, includeFolders, listFiles);
			for (int i = 0; i < files.length; i++) {
				FilterResult displayType = filter.filter(files[i]);
				if (displayType == FilterResult.NeedDisplay) {
					fileList.add(files[i]);
				} else if (displayType == FilterResult.NoDisplayButInclude) {
					File[] included = FileBrowserManager.listFiles(files[i], ".");
					for (int k = 0; k < included.length; k++) {
						fileList.add(included[k]);
					}
				}
			}
			if (fileList != null && fileList.size() > 0) {
				result = new File[fileList.size()];
				fileList.toArray(result);
				return result;
			}
			return result;
		}
		return result;
	}

	/** put the downloading books in front of the list */
	private void addDownloadingFiles(List<File> files) {
		// Each download becomes a File at the front in download order. Example: downloads A, B and
		// files X, Y give A, B, X, Y. Entries in state 5 are switched to state 1 and stored.
		if (files != null) {
			downloadList = DownloadDataManager.getDownloadList(this);
			if (downloadList != null) {
				int insertIndex = 0;
				int i = 0;
				while (i < downloadList.size()) {
					DownloadData data = downloadList.get(i);
					if (data != null && data.getState() == 5) {
						data.setState(1);
						DownloadDataManager.update(this, data);
					}
					files.add(insertIndex, new File(data.getPath()));
					i++;
					insertIndex++;
				}
			}
			applyPendingProgress();
		}
	}

	private void applyPendingProgress() {
		// Progress values that arrived by id are copied onto matching downloads, then the map is
		// replaced by an empty one.
		if (pendingProgress != null && !pendingProgress.isEmpty()) {
			if (downloadList != null && !downloadList.isEmpty()) {
				for (int i = 0; i < downloadList.size(); i++) {
					DownloadData data = downloadList.get(i);
					if (data != null && !TextUtils.isEmpty(data.getId()) && pendingProgress.containsKey(data.getId())) {
						data.setProgress(pendingProgress.get(data.getId()).intValue());
					}
				}
			}
			pendingProgress.clear();
			pendingProgress = new HashMap<>();
		}
	}

	public final boolean hasOpenedPopup() {
		// True when ActivityStack holds an activity matching PopupActivityFilter.
		return ActivityStack.getInstance().findActivity(new PopupActivityFilter(this)) != null;
	}

	int findItemIndex(String downloadId) {
		// Walks the cached pages row by row, counting cells, and returns the count at the cell
		// whose ShelfEntry title equals the id; bindBookItem stores the download id as that title.
		// A missing page or a cell beyond fileList ends the search with -1.
		int index = 0;
		for (int page = 0; page < pagerAdapter.getCachedCount(); page++) {
			BookShelfTableLayout table = (BookShelfTableLayout) pagerAdapter.getPageView(page);
			if (table == null) {
				return -1;
			}
			for (int row = 0; row < table.getChildCount(); row++) {
				LinearLayout rowLayout = (LinearLayout) table.getChildAt(row);
				for (int col = 0; col < rowLayout.getChildCount(); col++) {
					if (pageStartIndex(page) + columns * row + col >= fileList.size()) {
						return -1;
					}
					if (((ShelfEntry) rowLayout.getChildAt(col).findViewById(R.id.shelf_cover).getTag())
							.getTitle().equals(downloadId)) {
						return index;
					}
					index++;
				}
			}
		}
		return -1;
	}

	final boolean hideSearchPanel() {
		// Switches the cached search view back to the sort panel without caching a new view.
		return applySearchPanel(searchView, false);
	}

	final boolean isSearchVisible() {
		// True when the search button of the cached view is visible, which is the state
		// showSearchPanel produces.
		return searchView != null && searchView.findViewById(R.id.btn_search).getVisibility() == View.VISIBLE;
	}

	/** show the sort panel and hide the search button */
	boolean applySearchPanel(View panel, boolean isCacheView) {
		// With isCacheView the panel becomes the cached searchView. The search text is reset to
		// empty unless select mode or a handled touch needs it kept, and it is written into the
		// edit box. Returns false for a null panel.
		boolean isOpened = false;
		if (isCacheView) {
			searchView = panel;
		}
		if (panel != null) {
			panel.findViewById(R.id.panel_list_sort).setVisibility(View.VISIBLE);
			panel.findViewById(R.id.btn_search).setVisibility(View.GONE);
			if (!isSelectMode && !isTouchHandled) {
				searchText = "";
			}
			((EditText) panel.findViewById(R.id.search_text)).setText(searchText);
			isSortPanelShown = true;
			isOpened = true;
		}
		return isOpened;
	}

	boolean showSearchPanel(View panel) {
		// The panel is cached even when nothing changes; the switch to the search button happens
		// only while the sort panel is shown.
		boolean shown = false;
		searchView = panel;
		if (panel != null && isSortPanelShown) {
			panel.findViewById(R.id.panel_list_sort).setVisibility(View.GONE);
			panel.findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
			isSortPanelShown = false;
			shown = true;
		}
		return shown;
	}

	protected static boolean isPopupTitle() {
		return false;
	}

	final void requestHideFocus() {
		// Moving focus to the hidden button takes it away from the search box.
		if (findViewById(R.id.hide_btn) != null) {
			findViewById(R.id.hide_btn).requestFocus();
			findViewById(R.id.hide_btn).requestFocusFromTouch();
		}
	}

	void updateScrollState() {
		// Only the root grid outside list, search and select modes is touched; an empty list locks
		// scrolling.
		if (isLibraryRoot && !listMode && !isSearchMode && !isSelectMode) {
			try {
				View view = pagerAdapter.getCurrentView();
				if (view != null) {
					if (fileList.size() == 0) {
						setScrollViewState((View) view.getParent().getParent(), false);
					} else {
						setScrollViewState((View) view.getParent().getParent(), true);
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	final void refreshCurrentPage() {
		setCurrentPage(viewPager.getCurrentItem());
	}

	final void updatePageViews() {
		// Updates cached pages in place without rebuilding them: backgrounds, the search panel,
		// new/unread hints, and thumbnails of book-type folders at the root. Cell index is start +
		// count; example with 3 columns and 9 per page, page 1 and count 4 give row 1, col 1,
		// index 13.
		if (pagerAdapter != null) {
			if (columns == 0 || rows == 0) {
				initLayoutHelper();
			}
			int itemCountPerPage = rows * columns;
			for (int i = 0; i < pagerAdapter.getCachedCount(); i++) {
				BookShelfTableLayout tableLayout = (BookShelfTableLayout) pagerAdapter.getPageView(i);
				if (tableLayout != null) {
					View pageView = (View) tableLayout.getParent().getParent();
					if (pageView != null) {
						pageView.findViewById(R.id.panel_scrollView)
								.setBackgroundColor(getResources().getColor(R.color.common_background));
						pageView.findViewById(R.id.img_logo).setBackgroundResource(R.drawable.page_loading_anmi);
						if (!(pageView instanceof ImageView)) {
							applySearchPanel(pageView.findViewById(R.id.panel_bs_shelf_opt), false);
							pageView.findViewById(R.id.shelf_tablelayout);
						}
					}
					int tableStartIndex = itemCountPerPage * i;
					int count = 0;
					int j = tableStartIndex;
					while (count < itemCountPerPage) {
						int offset = j - tableStartIndex;
						int row = offset / layoutHelper.getColumnCount();
						int col = offset % layoutHelper.getColumnCount();
						int actualIndex = columns * row + tableStartIndex + col;
						LinearLayout rowLayout = (LinearLayout) tableLayout.getChildAt(row);
						if (count % rows == 0 && rowLayout != null) {
							rowLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
						}
						// Cells beyond the list or rows missing from the table are skipped.
						if (rowLayout != null && actualIndex < fileList.size() && tableLayout.getChildCount() > row) {
							updateNewHint(rowLayout.getChildAt(col), fileList.get(actualIndex));
							View itemView = rowLayout.getChildAt(col);
							File item = fileList.get(actualIndex);
							if (item.isDirectory() && isLibraryRoot) {
								String folderName = item.getName();
								if (bookTypes == null) {
									bookTypes = getResources().getStringArray(R.array.book_type);
								}
								boolean isBookTypeFolder = false;
								for (int k = 0; k < bookTypes.length; k++) {
									if (folderName.equals(bookTypes[k])) {
										isBookTypeFolder = true;
									}
								}
								if (isBookTypeFolder) {
									BookShelfImageView imageView = (BookShelfImageView) itemView
											.findViewById(R.id.shelf_cover);
									loadThumbnail(currentFolder.getAbsolutePath(), imageView, item);
								}
							}
						}
						count++;
						j++;
					}
				}
			}
		}
	}

	/** true if the given item count starts a new page */
	boolean isPageBoundary(int count) {
		// True when the item at count-1 starts a new page. Example with 9 per page: count 10
		// compares page (8/9)+1 = 1 with (9/9)+1 = 2 and returns true; count 9 returns false.
		if (fileList != null) {
			if (rows == 0 || columns == 0) {
				initLayoutHelper();
			}
			int lastIndex = count - 1;
			if ((lastIndex - 1) / (rows * columns) + 1 < lastIndex / (rows * columns) + 1) {
				return true;
			}
		}
		return false;
	}

	private void updateNewHint(View itemView, File file) {
		// Edit mode hides the hint; otherwise an unread count wins, then a "new" label for flagged
		// files, else the hint is hidden. Counts above 99 show as "99+", for example 120.
		String filePath = file.getAbsolutePath();
		if (itemView != null) {
			TextView unreadTxt = (TextView) itemView.findViewById(R.id.hint_tip);
			if (isEditMode) {
				unreadTxt.setVisibility(View.GONE);
			} else if (unreadTxt != null) {
				String id = null;
				boolean hasHintInfo;
				if (newFileHints.size() != 0 && !TextUtils.isEmpty(id = BookFileUtil.getBookKey(filePath))) {
					hasHintInfo = newFileHints.containsKey(id);
				} else {
					hasHintInfo = false;
				}
				boolean isNew = BookFileUtil.isFlagged(filePath, file.isDirectory());
				if (hasHintInfo) {
					int totalUnReadCount = newFileHints.get(id).intValue();
					unreadTxt.setText(totalUnReadCount > 99 ? "99+" : String.valueOf(totalUnReadCount));
					unreadTxt.setVisibility(View.VISIBLE);
				} else if (isNew && !TextUtils.isEmpty(filePath)) {
					unreadTxt.setText("new");
					unreadTxt.setVisibility(View.VISIBLE);
					itemView.findViewById(R.id.shelf_cover).invalidate();
				} else {
					unreadTxt.setVisibility(View.GONE);
					itemView.findViewById(R.id.shelf_cover).invalidate();
				}
			}
		}
	}

	private void loadThumbnail(String folderPath, ImageView imageView, File file) {
		// Does nothing while the queue is null, as it is after onDestroy.
		if (thumbnailLoader != null) {
			ThumbnailLoader task = new ThumbnailLoader(this, file, folderPath, imageView);
			thumbnailLoader.enqueueAndResume(task);
		}
	}

	/** bind the file at the given index to a book item view */
	void bindBookItem(View itemView, int index) {
		// Fills one cell from fileList[index]: name, cover, download overlay, click handlers,
		// delete button and hint. Later steps overwrite earlier ones, so order matters.
		File file = fileList.get(index);
		String name = file.getName();
		String absolutePath = file.getAbsolutePath();
		BookFileUtils.setBookName(absolutePath, (TextView) itemView.findViewById(R.id.book_name),
				this.layoutHelper.getItemWidth());
		BookShelfImageView cover = (BookShelfImageView) itemView.findViewById(R.id.shelf_cover);
		// Reset first so a reused view does not keep the progress of the item it showed before; -1
		// means no download.
		cover.setDownloadProgress(-1);
		String downloadId = "";
		int progress = -1;
		// Downloads are matched to the file by path, ignoring case, and only at the library root.
		if (isLibraryRoot && downloadList != null && !downloadList.isEmpty()) {
			for (int i = 0; i < downloadList.size(); i++) {
				DownloadData data = downloadList.get(i);
				if (data != null && data.getPath().equalsIgnoreCase(fileList.get(index).getPath())) {
					progress = data.getProgress();
					downloadId = data.getId();
					break;
				}
			}
		}
		cover.setDownloadProgress(progress);
		cover.setText(name);
		cover.setFilePath(absolutePath);
		cover.setImageDrawable(SingletonHolder.instance.getCoverDrawable(file.getAbsolutePath()));
		View downloadLayout = itemView.findViewById(R.id.shelf_download_layout);
		boolean isDownloading = false;
		// The download overlay comes from a ViewStub that is inflated the first time a downloading
		// item is bound.
		if (isLibraryRoot && downloadList != null && downloadList.size() > 0) {
			for (int i = 0; i < downloadList.size(); i++) {
				DownloadData data = downloadList.get(i);
				if (data.getPath().equalsIgnoreCase(fileList.get(index).getPath())) {
					if (data != null) {
						ImageView coverView = (ImageView) itemView.findViewById(R.id.shelf_cover);
						if (downloadLayout == null) {
							((ViewStub) itemView.findViewById(R.id.shelf_book_item_download)).setVisibility(View.VISIBLE);
							downloadLayout = itemView.findViewById(R.id.shelf_download_layout);
						}
						int state = data.getState();
						TextView progressText = (TextView) itemView.findViewById(R.id.shelf_download_textview);
						// State 5 shows the error label; any other state shows the percentage.
						if (state == 5) {
							progressText.setTextSize(12.0F);
							progressText.setTextColor(-65536);
							progressText.setText(R.string.label_download_error);
						} else {
							progressText.setTextSize(16.0F);
							progressText.setTextColor(-16711936);
							progressText.setText(data.getProgress() + "%");
						}
						ImageView stateView = (ImageView) itemView.findViewById(R.id.img_download_state);
						if (stateView != null) {
							switch (state) {
								case 0:
									stateView.setImageResource(R.drawable.download_state_downloading);
									break;
								case 1:
									stateView.setImageResource(R.drawable.download_state_paused);
									break;
								case 3:
									stateView.setImageResource(R.drawable.download_state_waiting);
									break;
								default:
									stateView.setImageResource(R.drawable.download_state_downloading);
									break;
							}
						}
						downloadLayout.setVisibility(View.VISIBLE);
						((BookShelfImageView) coverView).setDownloadProgress(data.getProgress());
						isDownloading = true;
					}
					break;
				}
			}
		}
		if (!isDownloading && downloadLayout != null) {
			downloadLayout.setVisibility(View.GONE);
		}
		// Folders and non-downloading non-files load a thumbnail. Files whose type supports covers
		// use a cached cover image if it exists, else a queued thumbnail; all other files show
		// their title as text.
		if (!isDownloading && !file.isFile()) {
			cover.setTextShow(false);
			cover.setFolder(true);
			loadThumbnail(currentFolder.getAbsolutePath(), cover, fileList.get(index));
		} else {
			boolean showText;
			if (SingletonHolder.instance.supportsCover(absolutePath)) {
				String coverPath = BookFileUtils.getCoverPath(absolutePath);
				if (coverPath != null && new File(coverPath).exists()) {
					cover.setImageBitmap(SingletonHolder.instance.decodeCover(new File(coverPath)));
					cover.setTextShow(false);
					showText = false;
					cover.setVisibility(View.VISIBLE);
					cover.invalidate();
				} else {
					loadThumbnail(currentFolder.getAbsolutePath(), cover, fileList.get(index));
					showText = true;
				}
			} else {
				showText = true;
			}
			if (showText) {
				cover.setTextShow(true);
			}
		}
		cover.requestLayout();
		// An existing ShelfEntry tag is updated in place; its position, file and download id are
		// read by findItemIndex, getItemIndex, getItemFile and bindPageItems. The download id is
		// empty when nothing downloads.
		if (cover != null) {
			Object tag = cover.getTag();
			if (tag instanceof ShelfEntry) {
				((ShelfEntry) tag).setPosition(index);
				((ShelfEntry) tag).setFile(file);
				((ShelfEntry) tag).setTitle(downloadId);
			} else {
				cover.setTag(new ShelfEntry(index, file, downloadId));
			}
			cover.setOnClickListener(coverClickListener);
			cover.setOnLongClickListener(new CoverLongClickListener(this));
		}
		ImageButton deleteButton = (ImageButton) itemView.findViewById(R.id.shelf_delete);
		if (deleteButton != null) {
			// Delete buttons are shown and raised only in edit mode.
			if (isEditMode) {
				deleteButton.bringToFront();
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		}
		try {
			updateNewHint(itemView, fileList.get(index));
		} catch (Exception e) {
			Logger.error(e);
		}
		// Runs last so the add-book image and handlers replace the cover and listeners set above.
		if (addBookHelper.isPlaceholder(fileList, index)) {
			AddBookHelper helper = addBookHelper;
			cover.setImageResource(R.drawable.add_book);
			cover.requestLayout();
			cover.setOnClickListener(new AddBookClickListener(helper));
			cover.setOnLongClickListener(new AddBookLongClickListener(helper));
		}
	}

	/** pause, resume or start the download with the given id depending on its state */
	void toggleDownload(String downloadId) {
		// Finds the download by id; state 0 is paused, states 1 and 5 are submitted again with url
		// and path, state 3 is started, and other states or an unknown id do nothing.
		// downloadService must be bound.
		int size = downloadList.size();
		int i = 0;
		DownloadData data;
		while (true) {
			if (i >= size) {
				data = null;
				break;
			}
			if (downloadList.get(i).getId().equals(downloadId)) {
				data = downloadList.get(i);
				break;
			}
			i++;
		}
		if (data != null) {
			try {
				switch (data.getState()) {
					case 0:
						downloadService.pauseTask(data.getType(), data.getId());
						break;
					case 1:
					case 5:
						downloadService.addTask(data.getType(), data.getId(), data.getUrl(), data.getPath());
						break;
					case 3:
						downloadService.startTask(data.getType(), data.getId());
						break;
					default:
						break;
				}
			} catch (RemoteException e) {
				Logger.error(e);
			}
		}
	}

	void openFolder(int index) {
		// Thumbnail work for the old folder is stopped before switching.
		if (thumbnailLoader != null) {
			thumbnailLoader.pause();
			thumbnailLoader.clearTasks();
		}
		View view = pagerAdapter.getCurrentView();
		// Closes the search box of the current page and restores its sort panel.
		if (view != null && ((View) view.getParent()).findViewById(R.id.search_text) != null) {
			((View) view.getParent()).findViewById(R.id.search_text).clearFocus();
			ScreenUtil.hideSoftInput(((View) view.getParent()).findViewById(R.id.search_text));
			applySearchPanel(((View) view.getParent()).findViewById(R.id.panel_bs_shelf_opt), true);
			requestHideFocus();
		}
		// Only a directory at a valid index is opened; other items leave the grid where it is.
		if (fileList != null && fileList.size() > index) {
			File file = fileList.get(index);
			if (file != null && file.isDirectory()) {
				isLibraryRoot = false;
				currentFolder = file;
				updateUplevelButton();
				currentPage = 0;
				reloadAndShowFirstPage();
			}
		}
	}

	final void reloadAndShowFirstPage() {
		reloadFiles();
		setCurrentPage(0);
	}

	final TableLayout.LayoutParams getRowLayoutParams() {
		// Built once and shared by all rows; the height is taken from layoutHelper at the first
		// call.
		if (rowLayoutParams == null) {
			rowLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, layoutHelper.getItemHeight());
			rowLayoutParams.weight = 1.0F;
			rowLayoutParams.leftMargin = ScreenUtil.dipToPx(10.0F);
			rowLayoutParams.rightMargin = ScreenUtil.dipToPx(10.0F);
		}
		return rowLayoutParams;
	}

	/** fill a page table with book items, three per row */
	void fillTable(Context context, BookShelfTableLayout tableLayout, int page, ShelfLayoutMetrics helper) {
		// Fills one page with three items per row, reusing the existing row views when their shape
		// fits and rebuilding them otherwise; extra cells are hidden and their tags cleared.
		if (tableLayout != null) {
			tableLayout.setLibRoot(isLibraryRoot);
		}
		helper.getColumnCount();
		int rowCount = helper.getRowCount();
		int itemsPerPage = rowCount * 3;
		int itemCount = 0;
		// Steps page back until it starts inside the list. Example: 9 per page, 10 files, page 3:
		// 10 < 27, 10 < 18, then 10 < 9 fails, so page 1 with 10 - 9 = 1 item.
		for (; page >= 0 && fileList.size() < itemsPerPage * page; page--) {
		}
		if (fileList.size() > itemsPerPage * page) {
			itemCount = fileList.size() - itemsPerPage * page;
		}
		if (itemCount > itemsPerPage) {
			itemCount = itemsPerPage;
		}
		// the existing views can be reused when every row still holds three filled items
		boolean reusable;
		// Reuse needs exactly rowCount rows, three cells per row, and no empty cell.
		if (tableLayout.getChildCount() == rowCount) {
			reusable = true;
			check:
			for (int row = 0; row < rowCount; row++) {
				if (((ViewGroup) tableLayout.getChildAt(row)).getChildCount() != 3) {
					reusable = false;
					break;
				}
				for (int col = 0; col < 3; col++) {
					if (((ViewGroup) ((ViewGroup) tableLayout.getChildAt(row)).getChildAt(col)).getChildCount() == 0) {
						reusable = false;
						break check;
					}
				}
			}
		} else {
			reusable = false;
		}
		if (reusable) {
			ViewGroup rowGroup = null;
			for (int i = 0; i < itemsPerPage; i++) {
				int col = i % 3;
				if (col == 0) {
					rowGroup = (ViewGroup) tableLayout.getChildAt(i / 3);
					rowGroup.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				View itemView = rowGroup.getChildAt(col);
				if (i < itemCount) {
					bindBookItem(itemView, itemsPerPage * page + i);
					itemView.setVisibility(View.VISIBLE);
				} else {
					itemView.setTag(null);
					itemView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			tableLayout.removeAllViews();
			LinearLayout rowLayout = null;
			for (int i = 0; i < itemsPerPage; i++) {
				// A new row is added to the table right after its first cell; later cells still
				// show because they go into the same row object.
				if (i % 3 == 0) {
					rowLayout = new LinearLayout(context);
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					rowLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				View itemView = View.inflate(context, R.layout.shelf_book_layout, null);
				if (i < itemCount) {
					itemView.setVisibility(View.VISIBLE);
					bindBookItem(itemView, itemsPerPage * page + i);
				} else {
					itemView.setTag(null);
					itemView.setVisibility(View.INVISIBLE);
				}
				if (itemLayoutParams == null) {
					itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					itemLayoutParams.weight = 1.0F;
				}
				itemView.setLayoutParams(itemLayoutParams);
				if (rowLayout != null) {
					rowLayout.addView(itemView);
				}
				if (i % 3 == 0 && rowLayout != null) {
					tableLayout.addView(rowLayout, getRowLayoutParams());
				}
			}
			// A short last row is padded with empty layouts so it keeps three slots.
			if (rowLayout != null && rowLayout.getChildCount() > 0 && rowLayout.getChildCount() < 3) {
				int childCount = rowLayout.getChildCount();
				for (int i = 0; i < 3 - childCount; i++) {
					rowLayout.addView(new LinearLayout(this), getRowLayoutParams());
				}
			}
			// Missing rows are added empty so the table always has rowCount rows.
			if (tableLayout.getChildCount() < rowCount) {
				int childCount = tableLayout.getChildCount();
				for (int i = 0; i < rowCount - childCount; i++) {
					LinearLayout emptyRow = new LinearLayout(context);
					emptyRow.setOrientation(LinearLayout.HORIZONTAL);
					emptyRow.setBackgroundColor(getResources().getColor(R.color.transparent));
					tableLayout.addView(emptyRow, getRowLayoutParams());
				}
			}
		}
		tableLayout.setColCount(3);
		tableLayout.setRowCount(rowCount);
		tableLayout.setItemCount(itemCount);
		// Only tables placed inside a BookShelfScrollView get the top listener and the search and
		// scroll distances.
		if (tableLayout.getParent().getParent() instanceof BookShelfScrollView) {
			((BookShelfScrollView) tableLayout.getParent().getParent()).setShowTopListener(showTopListener);
			BookShelfScrollView scrollView = (BookShelfScrollView) tableLayout.getParent().getParent();
			scrollView.setSearchDistance(DisplayUtil.getDimension(R.dimen.shelf_search_distance));
			BookShelfScrollView scrollView1 = (BookShelfScrollView) tableLayout.getParent().getParent();
			scrollView1.setScrollDistance(DisplayUtil.getDimension(R.dimen.shelf_scroll_distance));
		}
		if (isEditMode) {
			bindPageItems(tableLayout, page);
		}
	}

	/** init book layout for setting the size of book item */
	final void initLayoutHelper() {
		// Re-measures the grid; rows and columns are copied from the new metrics.
		layoutHelper = new ShelfLayoutMetrics(this);
		columns = layoutHelper.getColumnCount();
		rows = layoutHelper.getRowCount();
	}

	private void updateSortPanel() {
		// Edit mode hides the tab bar and shows the sort settings panel; leaving edit mode
		// reverses both.
		if (isEditMode) {
			ShuCheng.handleTabRequest(this, View.GONE);
			findViewById(R.id.shelf_sort_setting_panel).setVisibility(View.VISIBLE);
		} else {
			ShuCheng.handleTabRequest(this, View.VISIBLE);
			findViewById(R.id.shelf_sort_setting_panel).setVisibility(View.GONE);
		}
	}

	final void enterEditMode() {
		// Removes the placeholder, pauses running and waiting downloads, locks paging, switches
		// the complete button and binds delete buttons on cached pages.
		int selectedIndex = 0;
		if (editModeListener != null) {
			editModeListener.onEditModeChanged(true);
		}
		addBookHelper.removePlaceholder(fileList, isLibraryRoot, isSelectMode);
		pagerAdapter.refresh();
		closeSearchIfNeeded();
		FloatViewManager.getInstance().hide();

		// pause running and waiting downloads while editing
		if (isLibraryRoot && downloadList != null && downloadList.size() > 0) {
			for (int i = 0; i < downloadList.size(); i++) {
				DownloadData data = downloadList.get(i);
				if (data != null) {
					switch (data.getState()) {
						case 0:
							try {
								downloadService.pauseTask(data.getType(), data.getId());
							} catch (RemoteException e) {
								Logger.error(e);
							}
							break;
						case 3:
							try {
								downloadService.pauseTask(data.getType(), data.getId());
							} catch (RemoteException e) {
								Logger.error(e);
							}
							break;
						default:
							break;
					}
				}
			}
		}

		// Set after downloads are paused so bindPageItems below sees edit mode.
		isEditMode = true;
		if (viewPager != null) {
			viewPager.setNoScroll(true);
		}

		updateSortPanel();

		Button btn = (Button) findViewById(R.id.shelf_complete_button);
		if (btn != null) {
			btn.setText(R.string.pad_text_complete);
			btn.setBackgroundResource(R.drawable.shelf_topbutton_blue_selector);
			btn.requestLayout();
		}

		// Remembers the page and table that were showing when editing began.
		currentPage = viewPager.getCurrentItem();
		currentTable = (BookShelfTableLayout) pagerAdapter.getCurrentView();

		if (currentTable != null) {
			for (; selectedIndex < pagerAdapter.getCachedCount(); selectedIndex++) {
				BookShelfTableLayout selectedTable = (BookShelfTableLayout) pagerAdapter.getPageView(selectedIndex);
				if (selectedTable != null) {
					bindPageItems(selectedTable, selectedIndex);
				}
			}
		}

		GuideManager.show(this, GuideType.book_shelf_file);
	}

	/**
	 * bind table items to the pager view
	 * @param tableLayout
	 * @param page
	 */
	private void bindPageItems(BookShelfTableLayout tableLayout, int page) {
		// Syncs each cell's ShelfEntry position to its slot on the page and shows or hides delete
		// buttons for the current mode. Stops at the first slot past the end of fileList.
		if (tableLayout == null) {
			return;
		}

		// Edit mode locks scrolling and shows the drag layer, whose image view the table uses for
		// dragging.
		if (isEditMode) {
			setScrollViewState((BookShelfScrollView) tableLayout.getParent().getParent(), false);
			findViewById(R.id.layout_drag).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_drag).bringToFront();
			tableLayout.setDrawView((ImageView) findViewById(R.id.draw_view));
		} else if (fileList.size() > 0) {
			((BookShelfScrollView) tableLayout.getParent().getParent()).unlockScroll();
		}
		((BookShelfScrollView) tableLayout.getParent().getParent()).setEditWindowShow(isEditMode);
		for (int row = 0; row < tableLayout.getChildCount(); row++) {
			LinearLayout rowLayout = (LinearLayout) tableLayout.getChildAt(row);
			for (int col = 0; col < rowLayout.getChildCount(); col++) {
				int actualIndex = pageStartIndex(page) + columns * row + col;
				if (actualIndex >= fileList.size()) {
					return;
				}

				View itemView = rowLayout.getChildAt(col);
				BookShelfImageView imgView = (BookShelfImageView) rowLayout.getChildAt(col)
						.findViewById(R.id.shelf_cover);
				if (imgView != null) {
					ShelfEntry info = (ShelfEntry) imgView.getTag();
					if (info != null) {
						info.setPosition(actualIndex);
						rowLayout.getChildAt(col).findViewById(R.id.shelf_cover).setTag(info);

						if (!isEditMode) {
							ImageButton deleteImageBtn = (ImageButton) itemView.findViewById(R.id.shelf_delete);
							if (deleteImageBtn != null) {
								deleteImageBtn.setVisibility(View.GONE);
							}
						} else {
							ImageButton deleteImageBtn = (ImageButton) itemView.findViewById(R.id.shelf_delete);
							if (deleteImageBtn != null) {
								if (deleteImageBtn != null) {
									if (info != null) {
										deleteImageBtn.setTag(info);
									}
									if (isEditMode) {
										deleteImageBtn.setVisibility(View.VISIBLE);
									} else {
										deleteImageBtn.setVisibility(View.GONE);
									}
									deleteImageBtn.setOnClickListener(new DeleteButtonClickListener(this));
								}
								deleteImageBtn.bringToFront();
								deleteImageBtn.setVisibility(View.VISIBLE);
							}
						}

						// Items with a progress from 0 to 99 show the paused icon.
						if (imgView.getDownloadProgress() >= 0 && imgView.getDownloadProgress() < 100) {
							((ImageView) rowLayout.getChildAt(col).findViewById(R.id.img_download_state))
									.setImageResource(R.drawable.download_state_paused);
						}

						updateNewHint(itemView, info.getFile());
					}
				}
			}
		}
	}

	final int pageStartIndex(int page) {
		// Example: 3x3 grid, page 2 starts at index 18.
		if (columns == 0 || rows == 0) {
			initLayoutHelper();
		}
		return rows * columns * page;
	}

	int getCurrentPageStartIndex() {
		// Also resyncs currentPage with the pager before computing.
		if (columns == 0 || rows == 0) {
			initLayoutHelper();
		}
		currentPage = viewPager.getCurrentItem();
		return rows * columns * currentPage;
	}

	final void exitEditMode() {
		// The placeholder and floating view come back even when edit mode was not active; the rest
		// runs only when it was.
		if (editModeListener != null) {
			editModeListener.onEditModeChanged(false);
		}
		addBookHelper.addPlaceholder(fileList, isLibraryRoot, isSelectMode);
		pagerAdapter.refresh();
		FloatViewManager.getInstance().show(this);

		if (isEditMode) {
			editController.reset();
			isEditMode = false;
			if (viewPager != null) {
				viewPager.setNoScroll(false);
			}

			updateSortPanel();

			Button btn = (Button) findViewById(R.id.shelf_complete_button);
			if (btn != null) {
				btn.setText(null);
				btn.setBackgroundResource(R.drawable.shelf_menu_selector);
				SkinManager.getInstance().applyBackground(btn, false);
				btn.requestLayout();
			}

			runRefresh();

			for (int startIdx = 0; startIdx < pagerAdapter.getCachedCount(); startIdx++) {
				BookShelfTableLayout selectedTable = (BookShelfTableLayout) pagerAdapter.getPageView(startIdx);
				if (selectedTable != null) {
					bindPageItems(selectedTable, startIdx);
				}
			}

			// Renames set this flag; one reload and page refresh then picks up all of them.
			if (needsRefresh) {
				needsRefresh = false;
				reloadFiles();
				refreshCurrentPage();
			}
		}
	}

	public final void onShelfRefresh() {
		// isEnable comes from the superclass; when false, message 2 is not posted.
		if (isEnable) {
			refreshHandler.sendEmptyMessage(2);
		}
	}

	void reloadFileList(boolean forceRefresh) {
		// The old list is copied first because reloadFiles clears the old list object in place.
		// Unchanged lists are updated in place; changed or forced ones rebuild the current page.
		ArrayList<File> prevFileList = new ArrayList<>();
		if (fileList != null) {
			prevFileList.addAll(fileList);
		}
		reloadFiles();
		loadNewFileHints();
		if (!forceRefresh && !isFileListChanged(fileList, prevFileList)) {
			updatePageViews();
		} else {
			refreshCurrentPage();
		}
	}

	private boolean isFileListChanged(ArrayList<File> newFileList, ArrayList<File> prevFileList) {
		// Different sizes mean changed. Otherwise, paths that moved are collected and the list
		// counts as changed only if a new path at a moved position was not among them. Example:
		// A,B,C to A,C,B is unchanged.
		boolean isFileChanged = false;
		if (prevFileList.size() == newFileList.size()) {
			// Sort type 2 also checks the first plain file against the reading history.
			if (SettingManager.getInstance().getSortType() == 2 && prevFileList.size() > 0) {
				// only the first regular file is compared with the reading history
				File firstFile = null;
				Iterator<File> iterator = prevFileList.iterator();
				while (iterator.hasNext()) {
					File file = iterator.next();
					if (file.isFile()) {
						firstFile = file;
						break;
					}
				}
				if (hasFavoriteChanged(firstFile)) {
					return true;
				}
			}

			StringBuffer copyPath = new StringBuffer(24576);
			int length = prevFileList.size();
			ArrayList<Integer> indexMap = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				if (!prevFileList.get(i).getAbsolutePath().equals(newFileList.get(i).getAbsolutePath())) {
					copyPath.append(prevFileList.get(i).getAbsolutePath());
					// The separator ends each path so "/a/b" does not match inside "/a/bc".
					copyPath.append("xx_#_$$");
					indexMap.add(Integer.valueOf(i));
				}
			}
			for (int i = 0; i < indexMap.size(); i++) {
				if (copyPath.indexOf(newFileList.get(indexMap.get(i).intValue()).getAbsolutePath() + "xx_#_$$") == -1) {
					return true;
				}
			}
			return isFileChanged;
		}
		return true;
	}

	private boolean hasFavoriteChanged(File file) {
		// Compares the file with the most recent history entry. A failed open or exception means
		// changed, and empty history means unchanged. Ndb files compare by book id, using the
		// saved key or else parsing the file; other files compare by file name. A null file
		// returns false.
		boolean changed = false;
		if (file != null) {
			try {
				if (!favoriteDb.open()) {
					changed = true;
				} else {
					ArrayList<HistoryRecord> list = favoriteDb.getRecentRecords();
					if (list.size() == 0) {
						return changed;
					}
					String fPath = file.getAbsolutePath();
					if (NdbFileHelper.isNdbFile(fPath)) {
						String savedId = BookFileUtil.getBookKey(fPath);
						String checkId = TextUtils.isEmpty(savedId) ? NdbFileHelper.parse(fPath).getBookId() : savedId;
						if (!TextUtils.isEmpty(list.get(0).getBookId()) && checkId.equals(list.get(0).getBookId())) {
							return false;
						}
						return true;
					}
					if (!fPath.endsWith(list.get(0).getFileName())) {
						changed = true;
					}
				}
			} catch (Exception e) {
				Logger.error(e);
				changed = true;
			} finally {
				if (favoriteDb != null) {
					favoriteDb.close();
				}
			}
		}
		return changed;
	}

	void updateDownloadProgress(int index, int state, int progress) {
		// Maps a list index to a cell and updates its progress bar, text and state icon. Example:
		// 3x3, index 13 gives page 1, offset 4, row 1, col 1. Pages not held by the adapter are
		// left alone.
		if (columns == 0 || rows == 0) {
			initLayoutHelper();
		}
		int page = index / (columns * rows);
		int offset = index % (columns * rows);
		int row = offset / columns % rows;
		int col = offset % columns;
		BookShelfTableLayout tableLayout = (BookShelfTableLayout) pagerAdapter.getPageView(page);
		if (tableLayout != null && tableLayout.getChildCount() > row) {
			LinearLayout rowLayout = (LinearLayout) tableLayout.getChildAt(row);
			if (rowLayout != null && rowLayout.getChildCount() > col) {
				View itemView = rowLayout.getChildAt(col);
				BookShelfImageView cover = (BookShelfImageView) itemView.findViewById(R.id.shelf_cover);
				if (cover != null) {
					cover.setDownloadProgress(progress);
					cover.invalidate();
				}
				if (itemView != null) {
					TextView progressText = (TextView) itemView.findViewById(R.id.shelf_download_textview);
					if (progressText != null) {
						if (state == 5) {
							progressText.setTextSize(12.0F);
							progressText.setTextColor(-65536);
							progressText.setText(R.string.label_download_error);
						} else {
							progressText.setTextSize(16.0F);
							progressText.setTextColor(-16711936);
							progressText.setText(progress + "%");
						}
					}
					ImageView stateView = (ImageView) itemView.findViewById(R.id.img_download_state);
					if (stateView != null) {
						switch (state) {
							case 0:
								stateView.setImageResource(R.drawable.download_state_downloading);
								break;
							case 1:
								stateView.setImageResource(R.drawable.download_state_paused);
								break;
							case 3:
								stateView.setImageResource(R.drawable.download_state_waiting);
								break;
							default:
								stateView.setImageResource(R.drawable.download_state_downloading);
								break;
						}
					}
					itemView.invalidate();
				}
			}
		}
	}

	final Dialog createDeleteDialog() {
		// deleteTarget must be a File here; the message text depends on it.
		String msg = BookFileUtils.getDeleteMessage((File) deleteTarget, this);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.delete_hint)).setMessage(msg)
				.setPositiveButton(R.string.common_btn_confirm, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
		return builder.create();
	}

	void performDelete() {
		// At the root outside select mode, an index below the download count is a download entry
		// and its task is cancelled. Otherwise the file is deleted, or the folder in a background
		// task.
		int index = deleteIndex;
		if (!isSelectMode && isLibraryRoot && index < downloadList.size()) {
			DownloadData data = downloadList.get(index);
			if (data != null) {
				try {
					downloadService.cancelTask(data.getType(), data.getId());
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		} else {
			File file = (File) deleteTarget;
			if (file != null) {
				if (file.isDirectory()) {
					getWaiting().setMessage(R.string.filedeleteprogresslabel).setCancelable(true).show(0);
					String name = file.getName();
					// Folders with one of the four category names are refused while a download
					// into them is running.
					if ((name.equals(getString(R.string.label_novel))
							|| name.equals(getString(R.string.label_cartoon))
							|| name.equals(getString(R.string.label_magazine))
							|| name.equals(getString(R.string.label_book)))
							&& downloadService != null) {
						try {
							if (isFolderInUse(file)) {
								hideWaiting();
								Toast.makeText(this, getString(R.string.hint_dirinused), Toast.LENGTH_LONG).show();
								return;
							}
						} catch (RemoteException e) {
							Logger.warn(e);
						}
					}
					new DeleteFolderTask(this).execute(new Void[0]);
				} else {
					BookFileUtils.deleteFile(fileList, deleteIndex, localBookList, bookmarkDb, favoriteDb);
					// File deletion is synchronous, so the grid is refreshed right away.
					refreshAfterDelete();
				}
			}
		}
	}

	/** true while the download service is downloading a book into the folder */
	private boolean isFolderInUse(File folder) throws RemoteException {
		if (downloadList != null) {
			// The trailing separator keeps "/shelf/novel2/x" from counting as inside
			// "/shelf/novel".
			String prefix = folder.getAbsolutePath() + File.separator;
			for (DownloadData data : downloadList) {
				if (data != null && data.getPath() != null && data.getPath().startsWith(prefix)
						&& downloadService.isDownloading(data.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	final void refreshAfterDelete() {
		// If the removed item had been alone on the last page, the pager steps back. Example: 9
		// per page, 9 items left, so count 10 hits the boundary.
		if (isPageBoundary(fileList.size() + 1)) {
			if (viewPager.getCurrentItem() > 0 && viewPager.getCurrentItem() >= pagerAdapter.getPageCount()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
			currentPage = viewPager.getCurrentItem();
		}

		// Edit mode is cleared while rebuilding so no delete buttons are bound, then set again so
		// exitEditMode does its full teardown. Any other case calls enterEditMode, which turns
		// edit mode on.
		if (isEditMode && fileList.size() == 0) {
			isEditMode = false;
			setCurrentPage(viewPager.getCurrentItem());
			isEditMode = true;
			exitEditMode();
		} else {
			setCurrentPage(viewPager.getCurrentItem());
			enterEditMode();
		}
	}

	final void setCurrentPage(int page) {
		// Rebuilds pages and shows the requested page, clamped to the valid range. Example: 3
		// pages and page 5 gives page 2; -1 gives 0. Synchronized on the adapter.
		if (pagerAdapter == null) {
			return;
		}
		synchronized (pagerAdapter) {
			if (pagerAdapter != null) {
				// Keeps one page on each side of the current one alive.
				viewPager.setOffscreenPageLimit(1);
				pagerAdapter.refresh();
				if (page >= pagerAdapter.getPageCount()) {
					page = pagerAdapter.getPageCount() - 1;
				} else if (page < 0) {
					page = 0;
				}
				viewPager.setCurrentItem(page, false);
				currentTable = (BookShelfTableLayout) pagerAdapter.getCurrentView();
				updateIndicatorVisibility();
				flowIndicator.setPosition(page);
				if (flowIndicator != null) {
					updateIndicatorVisibility();
					((View) flowIndicator.getParent()).forceLayout();
					flowIndicator.invalidate();
				}
			}
		}
	}

	private static int getItemIndex(View view) {
		int index = -1;
		// Any view without a cover or a ShelfEntry tag yields -1; the exception is ignored.
		try {
			index = ((ShelfEntry) ((BookShelfImageView) view.findViewById(R.id.shelf_cover)).getTag()).getPosition();
		} catch (Exception e) {
		}
		return index;
	}

	private static File getItemFile(View view) {
		// Returns null, after logging, when the view has no cover or tag.
		File file;
		try {
			file = ((ShelfEntry) ((BookShelfImageView) view.findViewById(R.id.shelf_cover)).getTag()).getFile();
		} catch (Exception e) {
			Logger.error(e);
			file = null;
		}
		return file;
	}

	boolean renameItem(View view, String newName) {
		// Renames the item behind a grid cell. Empty names, missing tags and existing targets are
		// refused with a toast; on success the list entry is replaced at the same index and
		// needsRefresh is set.
		boolean renamed;
		if (!TextUtils.isEmpty(newName) && !TextUtils.isEmpty(newName.trim())) {
			File file = getItemFile(view);
			if (file == null) {
				Toast.makeText(shelfActivity, R.string.edit_name_failed_for_error_name, Toast.LENGTH_LONG).show();
				renamed = false;
			} else {
				int index = getItemIndex(view);
				// -1 means the view carries no ShelfEntry tag (see getItemIndex).
				if (index == -1) {
					Toast.makeText(shelfActivity, R.string.edit_name_failed_for_error_name, Toast.LENGTH_LONG).show();
					renamed = false;
				} else {
					String name = file.getName();
					String absolutePath = file.getAbsolutePath();
					// Removes the name from the end and keeps the trailing separator, for example
					// "/sd/shelf/book.txt" gives "/sd/shelf/".
					String parentPath = absolutePath.substring(0, absolutePath.length() - name.length());
					String newPath = parentPath + newName;
					if (!file.isDirectory()) {
						// keep the original extension
						int lastIndexOf = name.lastIndexOf('.');
						// Example: "book.txt" renamed to "novel" becomes "novel.txt"; a name
						// without a dot gets no extension.
						newPath = newPath + (lastIndexOf >= 0 ? name.substring(lastIndexOf) : "");
					}
					File newFile = new File(newPath);
					if (newFile.exists()) {
						Toast.makeText(this, R.string.edit_name_failed_for_same_name, Toast.LENGTH_LONG).show();
						renamed = false;
					} else {
						List<Object> sources = dataSources;
						if (BookFileUtils.rename(file, newPath, sources) == BookFileUtils.RENAME_FAILED) {
							Toast.makeText(shelfActivity, R.string.edit_name_failed_for_error_name, Toast.LENGTH_LONG)
									.show();
							renamed = false;
						} else {
							BookFileUtil.recordRenamed(newPath);
							fileList.remove(index);
							fileList.add(index, newFile);
							updateNewHint(view, newFile);
							needsRefresh = true;
							renamed = true;
						}
					}
				}
			}
		} else {
			Toast.makeText(this, R.string.edit_name_failed_for_empty_name, Toast.LENGTH_SHORT).show();
			renamed = false;
		}
		return renamed;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dlg;
		switch (id) {
			case 0:
				dlg = (CustomDialog) createDeleteDialog();
				break;
			case 3100: {
				SettingManager settings = SettingManager.getInstance();
				int oldSortOrder = settings.getSortOrder();
				int oldSortType = settings.getSortType();
				dlg = FileBrowserManager.createSortDialog(this,
						new SortChangeListener(this, oldSortOrder, oldSortType));
				break;
			}
			default:
				dlg = null;
				break;
		}
		return dlg;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == 3100) {
			FileBrowserManager.prepareSortDialog((CustomDialog) dialog);
		} else {
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3) {
			if (isLibraryRoot) {
				List<DownloadData> newDownloadList = DownloadDataManager.getDownloadList(this);
				if (newDownloadList != null && downloadList != null) {
					boolean needReload;
					// Changed when sizes differ or a new id is missing from the old list. Example:
					// {a,b} to {a,c} reloads because c is new.
					if (newDownloadList.size() != downloadList.size()) {
						needReload = true;
					} else {
						needReload = false;
						for (int i = 0; i < newDownloadList.size() && !needReload; i++) {
							boolean found = false;
							for (int k = 0; k < downloadList.size(); k++) {
								// Entries are compared by download id.
								if (TextUtils.equals(newDownloadList.get(i).getId(), downloadList.get(k).getId())) {
									found = true;
									break;
								}
							}
							needReload = !found;
						}
					}
					if (needReload) {
						initLayoutHelper();
						reloadAndShowFirstPage();
					}
				}
			}
			updateUplevelIfActive();
		} else if (requestCode == 10) {
			updateUplevelIfActive();
		} else if (requestCode != 122 || !SessionManager.isLoggedIn()) {
			if (requestCode == 123 && SessionManager.isLoggedIn() && syncPanel != null) {
				syncPanel.performClick();
			} else if (requestCode == 100858687 && resultCode == Activity.RESULT_OK) {
				// RESULT_OK carries a url to open in the ShuCheng
				// host.
				String url = data.getExtras().getString("url");
				if (!TextUtils.isEmpty(url) && shelfActivity != null && shelfActivity instanceof ShuCheng) {
					DisplayUtil.openUrl(shelfActivity, url);
				}
			} else if (requestCode == 100858687 && resultCode == 1) {
				String readUrl;
				if (data != null) {
					readUrl = data.getStringExtra("read_url");
				} else {
					readUrl = null;
				}
				if (!TextUtils.isEmpty(readUrl)) {
					NdActionDispatcher.create(this).openUrl(readUrl, false);
				}
			}
		}
	}

	void showListPanel() {
		// Switches to list mode: wires the search box, creates the list adapter if needed, picks
		// the folder, and hides the grid pager and indicator.
		listPanel.setVisibility(View.VISIBLE);
		View optionPanel = listPanel.findViewById(R.id.panel_bs_list_opt);
		applySearchPanel(optionPanel, true);
		EditText searchEdit = (EditText) listPanel.findViewById(R.id.search_text);
		searchEdit.clearFocus();
		searchEdit.setText(searchText);
		// searchText must be non-null here; applySearchPanel above resets it to empty except in
		// select or handled-touch state.
		searchEdit.setSelection(searchText.length());
		if (AppConfig.getInstance().isSearchLengthLimited()) {
			searchEdit.addTextChangedListener(new MaxLengthWatcher(searchEdit, 255));
		}
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.setOnTouchListener(new SearchTouchListener(this, optionPanel));
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this, optionPanel));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		listPanel.findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this, searchEdit));
		listPanel.findViewById(R.id.btn_bs_list_flow).setSelected(false);
		listPanel.findViewById(R.id.btn_bs_list_list).setSelected(true);
		((ImageButton) listPanel.findViewById(R.id.btn_bs_list_flow)).setOnClickListener(new FlowModeClickListener(this));
		if (listAdapter == null) {
			listAdapter = new FileListView(this);
			listAdapter.setDataSources(dataSources);
		}
		ListView booksListview = (ListView) listPanel.findViewById(R.id.shelf_listview);
		listAdapter.setDownloadService(downloadService);
		ListItemListener itemListener = new ListItemListener(this);
		listAdapter.setItemListener(itemListener);
		// On first use the list starts at the default path, or at the last list path when the
		// default is the storage root and that path still exists.
		if (listPath == null) {
			listPath = StorageUtils.getDefaultShelfPath();
			if (listPath.equals(StorageUtils.getRootPath())) {
				String lastPath = getSharedPreferences("setting", MODE_PRIVATE).getString("last_BookListPath", null);
				if (lastPath != null && new File(lastPath).exists()) {
					listPath = lastPath;
				}
			}
		}
		listMode = true;
		if (isSearchMode) {
			updateUplevelButton();
		} else {
			File folder = new File(listPath);
			listAdapter.openFile(booksListview, folder);
		}
		updateTitle();
		if (flowIndicator != null) {
			flowIndicator.setVisibility(View.GONE);
		}
		viewPager.setVisibility(View.GONE);
	}

	void hideKeyboard() {
		// Any failure is ignored, including when no view has focus.
		try {
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && isTouchHandled) {
			isTouchHandled = false;
		} else if (ev.getPointerCount() != 1 || listMode || isSelectMode || !isEditMode || selectionHelper == null
				|| selectionHelper.isAnimating() || editController.dispatchTouch(ev)) {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		try {
			View view = pagerAdapter.getCurrentView();
			boolean hasFocus = view != null && ((View) view.getParent()).findViewById(R.id.search_text) != null
					? ((View) view.getParent()).findViewById(R.id.search_text).isFocused() : false;
			if (listMode || hasFocus) {
				return super.dispatchTrackballEvent(event);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Resets FileListView state when focus changes in list mode.
		if (listMode && listAdapter != null) {
			FileListView.reset();
		}
	}

	final boolean closeSearchIfNeeded() {
		// In grid mode closes the search box and hides the search panel. Returns true if the page
		// had to be scrolled back to the shelf scroll distance, or in list mode or with no
		// adapter; otherwise returns false.
		boolean result;
		if (!listMode && pagerAdapter != null) {
			View view = pagerAdapter.getCurrentView();
			if (view != null) {
				if (((View) view.getParent()).findViewById(R.id.search_text) != null) {
					((View) view.getParent()).findViewById(R.id.search_text).clearFocus();
					ScreenUtil.hideSoftInput(((View) view.getParent()).findViewById(R.id.search_text));
				}
				hideSearchPanel();
				requestHideFocus();
				if (view instanceof BookShelfTableLayout) {
					int scrollY = ((View) view.getParent().getParent()).getScrollY();
					if (scrollY != DisplayUtil.getDimension(R.dimen.shelf_scroll_distance)) {
						setScrollViewState((BookShelfScrollView) view.getParent().getParent(), true);
						View scrollView = (View) view.getParent().getParent();
						scrollView.scrollTo(0, DisplayUtil.getDimension(R.dimen.shelf_scroll_distance));
						return true;
					}
				}
			}
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	void hideEditMainView() {
		findViewById(R.id.shelf_edit_main_view).setVisibility(View.GONE);
	}

	public final void notifyListChanged() {
		if (uiMessageHandler != null) {
			// Message 1060 goes to ListUpdateHandler; the delayed variant below sends 1050 after
			// 100 ms.
			uiMessageHandler.sendEmptyMessage(1060);
		}
	}

	public final void notifyListChangedDelayed() {
		if (uiMessageHandler != null) {
			uiMessageHandler.sendEmptyMessageDelayed(1050, 100L);
		}
	}

	final void loadNewFileHints() {
		// The success flag is dropped; on failure the previous hints stay.
		loadUnreadCounts(newFileHints);
	}

	/** true if the file can be opened directly, false if a pdf plugin dialog was shown instead */
	boolean handlePdfFile(String path) {
		// Non-pdf paths open directly. For pdf, plugin state 2 opens it, state 0 shows the install
		// dialog at the page saved in history or page 0, and state 1 cancels loading and shows the
		// update dialog. Other states return false with no dialog; an empty path also returns
		// false.
		boolean canOpen = false;
		if (!TextUtils.isEmpty(path)) {
			if (!path.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
				canOpen = true;
			} else {
				int installState = PluginManager.getState(1, "pdfparser");
				if (installState == 2) {
					canOpen = true;
				} else if (installState == 0) {
					int page;
					try {
						favoriteDb.open();
						HistoryRecord record = favoriteDb.getRecord(path);
						page = record != null ? record.getPage() : 0;
					} catch (Exception e) {
						Logger.error(e);
						page = 0;
					} finally {
						favoriteDb.close();
					}
					PdfViewActivity.createInstallDialog(this, path, page).show();
				} else if (installState == 1) {
					if (loadTask != null) {
						loadTask.cancel(true);
						loadTask = null;
					}
					PdfViewActivity.createUpdateDialog(shelfActivity, new PdfPluginUpdateListener(this, path)).show();
				}
			}
		}
		return canOpen;
	}

	final void updateIndicatorVisibility() {
		// The indicator shows in grid mode for any page count other than 1, and is invisible in
		// list mode or with no adapter.
		if (flowIndicator != null) {
			if (!listMode && pagerAdapter != null && pagerAdapter.getPageCount() != 1) {
				flowIndicator.setVisibility(View.VISIBLE);
			} else {
				flowIndicator.setVisibility(View.INVISIBLE);
			}
		}
	}

	final void setScrollViewState(View view, boolean enabled) {
		// Scrolling is locked when disabled, or at the root outside select mode with an empty
		// list; fileList must be non-null.
		if (view != null && view instanceof BookShelfScrollView) {
			BookShelfScrollView scrollView = (BookShelfScrollView) view;
			if (isLibraryRoot && !isSelectMode && fileList.size() == 0 || !enabled) {
				scrollView.lockScroll();
			} else {
				scrollView.unlockScroll();
			}
		}
	}

	/** move the files named after the app out of the list and return them */
	private ArrayList<File> extractAppFiles(List<File> files) {
		// Matches the part of the name before the first dot against the app_name string. On
		// success files keeps only the other files; an exception is logged and files may be left
		// as it was.
		ArrayList<File> appFiles = new ArrayList<>();
		ArrayList<File> otherFiles = new ArrayList<>();
		try {
			if (files != null && files.size() > 0) {
				for (int i = 0; i < files.size(); i++) {
					File file = files.get(i);
					if (file.getName().split("\\.")[0].equals(getString(R.string.app_name))) {
						appFiles.add(file);
					} else {
						otherFiles.add(file);
					}
				}
			}
			files.clear();
			files.addAll(otherFiles);
		} catch (Exception e) {
			Logger.error(e);
		}
		return appFiles;
	}

	private static void insertAtFront(List<File> files, List<File> frontFiles) {
		// Inserting by ascending index keeps frontFiles in their original order.
		if (frontFiles != null && frontFiles.size() > 0) {
			for (int i = 0; i < frontFiles.size(); i++) {
				files.add(i, frontFiles.get(i));
			}
		}
	}

	public View getWizardView(GuideType wizardId) {
		return null;
	}

	public final void backToTop() {
		// Runs only in a grid subfolder outside select mode.
		if (!isLibraryRoot && !isSelectMode && !listMode && viewPager != null) {
			// In a grid subfolder, a nonzero viewPager.getCurrentItem() moves the pager to item 0; otherwise
			// the parent folder is opened.
			if (viewPager.getCurrentItem() > 0) {
				if (viewPager != null && !listMode && viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0);
				}
			} else {
				goToParentFolder();
			}
		}
	}

	public CircleFlowIndicator getCircleFlowIndicator() {
		return flowIndicator;
	}

	@Override
	public final void updateCover(boolean hasNewMessage, Bitmap bitmap, boolean updateIcon, boolean isVip) {
		if (accountIcon != null && updateIcon) {
			if (bitmap != null) {
				Bitmap roundBitmap = BitmapUtil.createRoundedBitmap(
						Bitmap.createScaledBitmap(bitmap, coverSize.width, coverSize.height, true), coverSize.width,
						coverSize.height);
				accountIcon.setImageBitmap(roundBitmap);
				accountIcon.setTag(Boolean.valueOf(false));
			} else {
				accountIcon.setImageResource(R.drawable.shelf_account_default);
				accountIcon.setTag(Boolean.valueOf(true));
			}
		}

		if (hintPoint != null) {
			// The hint dot follows hasNewMessage even when the icon is not updated.
			hintPoint.setVisibility(!hasNewMessage ? View.GONE : View.VISIBLE);
		}
	}

	public final void performSortClick() {
		// Acts as if the user tapped the sort settings button, if it is present.
		Button sortButton = (Button) findViewById(R.id.shelf_sort_setting_button);
		if (sortButton != null) {
			sortButton.performClick();
		}
	}

	@Override
	public View getIgnoredView() {
		return viewPager;
	}
}
