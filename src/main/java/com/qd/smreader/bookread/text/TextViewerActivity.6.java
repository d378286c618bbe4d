package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import com.qd.smreader.AppConfig;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.bookread.chm.CHMIndex2Activity;
import com.qd.smreader.bookread.epub.EpubCache;
import com.qd.smreader.bookread.epub.EpubInfoActivity;
import com.qd.smreader.bookread.ndb.NdbType1Activity;
import com.qd.smreader.bookread.ndz.NDZContents;
import com.qd.smreader.bookread.ndz.NdzFileInfo;
import com.qd.smreader.bookread.ndz.NdzOpener;
import com.qd.smreader.bookread.text.autoscroll.AutoScrollListener;
import com.qd.smreader.bookread.text.autoscroll.AutoScrollPanel;
import com.qd.smreader.bookread.text.autoscroll.ScrollMenuDialog;
import com.qd.smreader.bookread.text.textpanel.ChapterJumpState;
import com.qd.smreader.bookread.text.textpanel.ReadProgress;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.TextDrawPullDownGroup;
import com.qd.smreader.bookread.umd.UMDContents;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.bookshelf.BookFileUtil;
import com.qd.smreader.browser.filebrowser.FileBrowser;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.SkinChangeNotifier;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.stats.ReaderActionStats;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.listen.ListenListener;
import com.qd.smreader.listen.ReaderListenController;
import com.qd.smreader.payment.PurchaseHintActivity;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.popup.brightness.BrightnessPopup;
import com.qd.smreader.util.Utils;
import com.qd.smreader.zone.ndbzone.NdbType1OnlineActivity;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.Locale;

public class TextViewerActivity extends ViewerActivity {

	/**
	 * Static, so the value is shared by every instance of this activity.
	 */
	public static boolean firstCreate = true;

	ContentLoader contentLoader;
	/** 配置类 */
	SettingManager settings;
	BrightnessPopup subMenu;
	TextDrawPullDownGroup pullDownGroup;
	private ScrollMenuDialog bookCache;
	AutoScrollPanel cacheState;
	public boolean autoScroll;
	public TextReaderViewHolder scrollHelper;
	/** 绘制对象 */
	TextDraw textDraw = null;
	private int counter = 0;
	/**
	 * Marked volatile so a change is seen across threads.
	 */
	volatile boolean autoScrolling = false;
	View hintView = null;
	File bookFile = null;
	private Book book = null;
	long openTime = 0L;
	boolean listenScreen = false;
	public ReaderListenController appConfig = null;
	Boolean boxedFlag = false;
	ChapterJumpState chapterDrawer = null;
	AutoScrollListener scrollCallback = new AutoScrollCallback(this);
	ListenListener settingListener = new ListenEventHandler(this);
	TextPanelListener jumpState = new TextPanelListener(this);

	/**
	 * 功能说明：按书的类型打开目录页
	 */
	final void showContents() {
		if (isFileType(".txt")) {
			// A text book opened from the file browser or a chapter screen only closes, which
			// returns to that caller.
			if (fromType != null && fromType.equals("filebrowser")) {
				finish();
			} else if (fromType != null && fromType.endsWith("chapteractivity")) {
				finish();
			} else {
				// bookPath must contain a '/'. For "/sdcard/books/a.txt" the browser opens
				// "/sdcard/books".
				String parentPath = bookPath.substring(0, bookPath.lastIndexOf('/'));
				Intent intent = new Intent(this, FileBrowser.class);
				Bundle bundle = new Bundle();
				bundle.putString("Path", parentPath);
				intent.putExtras(bundle);
				String bookId = getBookId(getIntent().getStringExtra("key_primeval_url"));
				intent.putExtra("filepath", bookPath);
				intent.putExtra("markBookId", bookId);
				intent.putExtra("chapterIndex", chapterIndex);
				intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
				intent.putExtra("chapterName", chapterName);
				// Scroll mode 0 sends the page-start offset pair. Any other mode sends the first
				// visible char and its line offset. The same choice is made for every format
				// below.
				intent.putExtra("read_location", settings.getScrollMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
				intent.putExtra("percent", ReadProgress.getInstance().getPercent());
				intent.putExtra("_index", settings.getScrollMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
				startActivity(intent);
				finish();
			}
		} else if (isFileType(".zip")) {
			finish();
		} else if (isFileType(".ndz") || isFileType(".qdz")) {
			NDZContents.clearCache();
			Bundle bundle = new Bundle();
			String bookId = getBookId(getIntent().getStringExtra("key_primeval_url"));
			bundle.putString("filepath", bookPath);
			bundle.putString("markBookId", bookId);
			bundle.putInt("chapterIndex", chapterIndex);
			bundle.putString("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			bundle.putString("chapterName", chapterName);
			bundle.putLong("read_location", settings.getScrollMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			bundle.putFloat("percent", ReadProgress.getInstance().getPercent());
			bundle.putInt("_index", settings.getScrollMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			NdzOpener.open(this, bookPath);
		} else if (isFileType(".ndb") || isFileType(".qdb")) {
			Bundle bundle = new Bundle();
			if (settings.getScrollMode() == 1) {
				bundle.putLong("totalOffset", textDraw.getFirstChar());
				bundle.putInt("offset", textDraw.getFirstLineOffset());
			} else {
				bundle.putLong("totalOffset", textDraw.getPageStartCharOffset());
				bundle.putInt("offset", textDraw.getCurrentPageStartPos());
			}
			Intent intent = new Intent(this, NdbType1Activity.class);
			intent.putExtra("ndbtype1filepath", bookPath);
			intent.putExtras(bundle);
			String bookId = getBookId(getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", settings.getScrollMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", settings.getScrollMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			startActivity(intent);
		} else if (isFileType(".umd")) {
			Bundle bundle = new Bundle();
			if (settings.getScrollMode() == 1) {
				bundle.putLong("totalOffset", textDraw.getFirstChar());
				bundle.putInt("offset", textDraw.getFirstLineOffset());
			} else {
				bundle.putLong("totalOffset", textDraw.getPageStartCharOffset());
				bundle.putInt("offset", textDraw.getCurrentPageStartPos());
			}
			Intent intent = new Intent(this, UMDContents.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtras(bundle);
			String bookId = getBookId(getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", settings.getScrollMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", settings.getScrollMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			startActivity(intent);
		} else if (isFileType(".chm")) {
			Intent intent = new Intent(getBaseContext(), CHMIndex2Activity.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtra("chapterIndex", chapterPosition);
			intent.putExtra("key_end_content_list", 0);
			String bookId = getBookId(getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", settings.getScrollMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", settings.getScrollMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			// The contents result returns with request code 10000. The epub branch below uses
			// 10010.
			startActivityForResult(intent, 10000);
		} else if (isFileType(".epub")) {
			Intent intent = new Intent(this, EpubInfoActivity.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtra("chapterIndex", chapterPosition);
			intent.putExtra("code_request_info_content", 1);
			intent.putExtra("key_end_content_list", 0);
			String bookId = getBookId(getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", settings.getScrollMode() == 0 ? textDraw.getPageStartCharOffset() : textDraw.getFirstChar());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", settings.getScrollMode() == 0 ? textDraw.getCurrentPageStartPos() : textDraw.getFirstLineOffset());
			startActivityForResult(intent, 10010);
		}
	}

	/**
	 * Mode 1 stores the first visible char and its line offset. Mode 0 and any unknown mode store
	 * the page start. The char position is recorded in every case.
	 */
	private void applyPagePosition(PagePosition state) {
		switch (settings.getScrollMode()) {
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

	private int getTtsMode() {
		// Returns 3 when no listen controller has been created yet.
		return appConfig != null ? appConfig.getPlayState() : 3;
	}

	public final void startSearch() {
		StatisticsHelper.onEvent(this, 20010, "文本阅读_搜索");
		ReaderActionStats.record(32);
		showSearchPanel();
	}
	
	public final void toggleNightMode() {
		// A toggle is ignored while a page turn is running or the app is busy.
		if ((textDraw != null && textDraw.isPaging())
				|| (AppConfig.getInstance().isBusy())) {
			return;
		}

		if (settings.isDayMode()) {
			StatisticsHelper.onEvent(this, 70005, "阅读—菜单—夜间");
			settings.setDayMode(false);
			ShuCheng.getInstance().startNightGrayService();
			// The brightness popup is created only when switching to night mode.
			if (subMenu == null) {
				subMenu = new BrightnessPopup(this, jumpState);
			}
			refreshReadView();
		} else {
			StatisticsHelper.onEvent(this, 70005, "阅读—菜单—白天");
			settings.setDayMode(true);
			ShuCheng.getInstance().stopNightGrayService();
			refreshReadView();
		}
		// The skin refresh and the changed flag run for both directions.
		ShuCheng.getInstance().refreshSkin();
		SkinChangeNotifier.setChanged(true);
	}
	
	public final void startListening() {
		// Returns early only when a controller exists, its play state is 1, and a wait is in
		// progress.
		if ((appConfig != null && appConfig.getPlayState() == 1)
				&& isWaiting()) {
			return;
		}
		StatisticsHelper.onEvent(this, 70004, "阅读—菜单—听书");

		if (isPanelShowing()) {
			hintView.setVisibility(View.GONE);
		}
		// The listen controller is created once and reused. Its players are reset on every call.
		if (appConfig == null) {
			appConfig = new ReaderListenController(this, textDraw,
					settingListener);
			appConfig.showPanel();
			if (scrollHelper != null)
			{
				SettingManager.getInstance().isDayMode();
				scrollHelper.applyListenVolumeBackground();
			}
		}
		appConfig.resetPlayers();
		// Listening needs orientation 0. If the device is already portrait, the setting is saved
		// and listening starts at once. Otherwise the screen is switched, listenScreen records the
		// pending request, and startListenMode is not called here.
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
		startListenMode(true);
	}
	
	final void showMenuDialog()
	{
		if (bookCache == null) {
			bookCache = new ScrollMenuDialog(this, settings.autoScrollConfig, jumpState);
		}
		// The panel is reassigned on every show because the auto-scroll panel may be created after
		// the dialog.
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
	private void startAutoScroll(boolean showTip) {
		// 刷新状态：禁用下拉刷新
		disablePullDown();
		// The auto-scroll panel is created once and keeps its listener across later starts.
		if (cacheState == null) {
			cacheState = new AutoScrollPanel(this, textDraw);
			cacheState.setListener(scrollCallback);
		}
		cacheState.show();
		// The guide is marked as shown before the dialog opens, so it appears only once. Message
		// 116 follows after 4.5 seconds.
		if (!SettingManager.isScrollGuideShown()) {
			SettingManager.markScrollGuideShown();
			showMenuDialog();
			handler.sendEmptyMessageDelayed(116, 4500L);
		}
		if (showTip) {
			ToastUtil.show(R.string.start_scroll_tip);
		}
	}

	private void startLoadPreviousChapter(boolean jumpToEnd, boolean isPrevious,
			boolean chm, int auto_playbook) {
		dismissPopups();
		// When boxedFlag is false, popups are dismissed and nothing else happens.
		if (boxedFlag) {
			if (isOnlineBook) {
				Intent intent = new Intent(getIntent());
				intent.putExtra("key_auto_scroll", false);
				intent.putExtra("key_jump_state", -1);
				intent.putExtra("key_auto_playbook", auto_playbook);
				NdbType1OnlineActivity.open(this, intent, 3, isPrevious ? -1 : 0);
			} else if (isOnlineRead() && (getIntent().getExtras().getString("key_primeval_url") != null)
					&& ((getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline"))
							|| getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
				openPreviousOnline(isPrevious, chm, auto_playbook);
			} else if (fromType != null && fromType.equals("RARBrowser")) {
				// Index 0 is the first entry, so there is nothing before it.
				if (entryIndex <= 0) {
					ToastUtil.showFirstChapterHint();
				} else if (textDraw != null && textDraw.isChapterAnimEnabled() && isPrevious) {
					textDraw.turnChapter(1);
				} else {
					// The index moves before the chapter id is read, so chapterIndex matches the
					// new entry. Ids must parse as integers.
					entryIndex--;
					if (chapterIds != null) {
						chapterIndex = Integer.parseInt(chapterIds.get(entryIndex));
					}
					currentEntry = entryList.get(entryIndex);
					openEntry(false, isPrevious ? -1 : 0, 0);
				}
			} else if (isFileType(".umd") || isFileType(".ndb") || isFileType(".qdb")) {
				int nowOffset;
				if (settings.getScrollMode() == 1) {
					// The current position is the sum of the chapter-relative char and the line
					// offset, narrowed to int; for example first char 1000 plus line offset 20
					// gives 1020. The lookup below receives 1 when moving back and 2 when moving
					// forward, and returns -1 when no chapter lies in that direction.
					nowOffset = (int) (textDraw.getFirstChar() + textDraw.getFirstLineOffset());
				} else {
					nowOffset = (int) (textDraw.getPageStartCharOffset() + textDraw.getCurrentPageStartPos());
				}

				int off;
				if (isFileType(".umd")) {
					off = UMDContents.findChapterOffset(nowOffset, 1);
				} else {
					// The ndb index is loaded on first use before any lookup.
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
				if (canTurnToPrevious() && textDraw != null && textDraw.isChapterAnimEnabled() && isPrevious) {
					textDraw.turnChapter(1);
				} else {
					ReaderActionStats.record(30);
					hideMenu();
					hideMenu();
					if (contentLoader != null) {
						try {
							// A pending load is cancelled before another book opens. Failures are
							// logged and ignored.
							contentLoader.cancel();
						} catch (Exception e) {
							Logger.e(e);
						}
					}
					// -1 is passed when the jump should land at the end, -3 otherwise. On failure
					// the text view is restored to its previous state.
					if (!openPreviousBook(jumpToEnd ? -1 : -3)) {
						textDraw.restore();
					} else {
						finishWithAnimation(R.anim.in_from_left);
					}
				}
			}
		}
	}

	private void startLoadChapter(boolean start, boolean autoInit,
			int auto_playbook, boolean isNext,
			boolean chm) {

		int jump_state;

		// Auto-scroll is stopped before any chapter switch.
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

		if (isOnlineBook) {
			if (needPurchase) {
				// 需要购买，打开购买提示
				Intent intent = new Intent(this, PurchaseHintActivity.class);
				intent.putExtra("code_from", "TextViewerActivity");
				intent.putExtra("code_des", paymentDes);
				intent.putExtra("code_payment_entity", paymentEntity);
				intent.putExtra("code_destine_relative_directory", destineDirectory);

				// The purchase result returns with request code 0x1005.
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
		} else if (isOnlineRead() && (getIntent().getExtras().getString("key_primeval_url") != null)
				&& ((getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline"))
						|| getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
			openNextOnline(start, auto_playbook, isNext, chm);
		} else if (fromType != null && fromType.equals("RARBrowser")) {
			// The last entry leads to the recommendation page instead of a next chapter.
			if (entryIndex == entryList.size() - 1) {
				openRecommendPage();
			} else {
				// Animation is used only when auto-play does not apply. The parameters are parked
				// in chapterDrawer for the call that follows the animation.
				if (canAutoPlay(auto_playbook) == false && textDraw != null && textDraw.isChapterAnimEnabled() && isNext) {
					chapterDrawer = new ChapterJumpState(null);
					chapterDrawer.setAutoPlayBook(auto_playbook);
					chapterDrawer.setAutoScroll(start);
					chapterDrawer.setAutoInit(autoInit);
					textDraw.turnChapter(2);
				} else {
					entryIndex++;
					if (chapterIds != null) {
						chapterIndex = Integer.parseInt(chapterIds.get(entryIndex));
					}
					jump_state = (isNext) ? -2 : 0;
					currentEntry = entryList.get(entryIndex);
					openEntry(start, jump_state, auto_playbook);

					// When auto-play applies, this activity stays open. Otherwise it closes.
					if (canAutoPlay(auto_playbook) == false) {
						finish();
						finishWithAnimation(R.anim.in_from_right);
					}
				}
			}
		} else if (isFileType(".ndb") || isFileType(".qdb") || isFileType(".umd")) {
			int nowOffset = 0;
			if (settings.getScrollMode() == 1) {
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

			// -1 means there is no later chapter, so the recommendation page opens.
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
			// The prefix check is case-insensitive and uses the default locale.
			if (key_primeval_url != null && (key_primeval_url.toLowerCase(Locale.getDefault()).startsWith("ndaction:readonline")
					|| key_primeval_url.toLowerCase(Locale.getDefault()).startsWith("ndaction:listenonline"))) {
				openNextOnline(start, auto_playbook, isNext, false);
			} else if (canTurnToNext() && textDraw != null && textDraw.isChapterAnimEnabled() && isNext) {
				chapterDrawer = new ChapterJumpState(null);
				chapterDrawer.setAutoPlayBook(auto_playbook);
				chapterDrawer.setAutoScroll(start);
				chapterDrawer.setAutoInit(autoInit);
				textDraw.turnChapter(2);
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
				if (!openCurrentBook(start, auto_playbook)) {
					textDraw.restore();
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
		// Returns true when the book is not read online, or when mode is 1 or 2 and the activity
		// stack is not empty, or when the network is reachable. Any one of these is enough.
		return !isOnlineRead() || 
				((mode == 1 || mode == 2) && ! ActivityStack.isEmpty())
				|| Utils.isNetworkAvailable(this);
	}
	
	@Override
	protected final boolean openCurrentBook(boolean start, int auto_playbook)
	{
		boolean result = false;
		// Returns false without opening anything when boxedFlag is false.
		if (!boxedFlag) {
			return result;
		}
		
		// 是否需要播放自动滚动
		if (canAutoPlay(auto_playbook)) {
			// When both the file and the zip entry name are null, this shows the no-content view
			// and the method still returns false.
			if (currentFile == null && zipEntryName == null) {
				showNoContent();
			} else {
				BookFileUtil.recordRead(currentFile);
				saveReadHistory(false);

				if (isFileType(".zip")) {
					// A zip without an entry name returns false after the read record and history
					// have already been saved. A zip entry that is not text, HTML or image opens
					// nothing but still returns true.
					if (zipEntryName == null) {
						return result;
					}
					if (Utils.matchesFileEnding(zipEntryName, R.array.fileEndingText)) {
						openTextFile(bookPath, zipEntryName, start, 0, auto_playbook);
					} else if (Utils.matchesFileEnding(zipEntryName, R.array.fileEndingHTML)) {
						openHtmlFile(bookPath, zipEntryName, start,
								0, auto_playbook);
					} else if (Utils.matchesFileEnding(zipEntryName, R.array.fileEndingImage)) {
						openImage(bookPath, zipEntryName);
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
					if (Utils.matchesFileEnding(currentFile.getAbsolutePath(),
							R.array.fileEndingText)) {
						openTextFile(currentFile.getAbsolutePath(), null, start, 0, auto_playbook);
					} else if (Utils.matchesFileEnding(
							currentFile.getAbsolutePath(), R.array.fileEndingHTML)) {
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
	
	@Override
	protected final void openFileEntry(File file, boolean start, int jump_state, int auto_playbook) {
		// 是否播放自动滚动
		if (canAutoPlay(auto_playbook)) {
			// The chapter name is the text after the last slash, so "/x/y/ch1.txt" gives
			// "ch1.txt". A path with no slash keeps the whole string.
			chapterName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
			int fileTypeID = NdzFileInfo.getEntryType(bookPath, chapterName);

			Intent intent = new Intent();
			Bundle args = new Bundle();
			// Entry type 1 reopens this reader on the same book. Every other type opens the image
			// viewer on a path under the temp folder.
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
				// String.replace swaps every occurrence, so "a.zip" becomes "a.gif".
				if (newPath.endsWith(".zip")) {
					newPath = newPath.replace(".zip", ".gif");
				}

				args.putString("absolutePath", newPath);
				args.putString("ndzpath", bookPath);
				args.putString("from", "NDZ");
			}

			args.putStringArrayList("chaptersList", extras.getStringArrayList("chaptersList"));
			args.putString("chapterName", chapterName);
			// Location and section offset are reset to 0 so the new entry opens at its start.
			args.putLong("location", 0);
			args.putInt("sectOffset", 0);
			intent.putExtras(args);

			restartReader(null, intent);
		} else { // 不需要播放自动滚动
			super.openFileEntry(file, start, jump_state, auto_playbook);
			// The non-auto-play path opens through the parent and then closes this activity.
			finish();
		}
	}

	@Override
	protected final void openTextFile(String absolutePath, String zipEntryPath, boolean start, int jump_state, int auto_playbook) {
		// 是否播放自动滚动
		if (canAutoPlay(auto_playbook)) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			intent.putExtras(buildTextExtras(absolutePath, zipEntryPath));
			intent.putExtra("key_auto_scroll", start);
			intent.putExtra("key_auto_playbook", auto_playbook);
			intent.putExtra("key_jump_state", jump_state);

			restartReader(null, intent);
		} else { // 不需要播放自动滚动
			super.openTextFile(absolutePath, zipEntryPath, start, jump_state, auto_playbook);
			// The non-auto-play path opens through the parent and then closes this activity.
			finish();
		}
	}
}
