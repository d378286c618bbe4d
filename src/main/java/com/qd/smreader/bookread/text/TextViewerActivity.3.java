package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.qd.netprotocol.SystemBoxManager;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.BookReadState;
import com.qd.smreader.bookread.epub.EpubCache;
import com.qd.smreader.bookread.loading.BookReadManager;
import com.qd.smreader.bookread.ndb.gesture.TouchSpacingUtil;
import com.qd.smreader.bookread.ndz.NDZContents;
import com.qd.smreader.bookread.text.readfile.ChapterIdentify;
import com.qd.smreader.bookread.text.textpanel.ReadingProgress;
import com.qd.smreader.bookread.text.textpanel.StateBannerView;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.TextDrawPullDownGroup;
import com.qd.smreader.bookread.text.textpanel.TextMeasurer;
import com.qd.smreader.bookread.text.textpanel.cache.TextPanelCacheManager;
import com.qd.smreader.browser.compressfile.CompressFileActivity;
import com.qd.smreader.common.AutoScroller;
import com.qd.smreader.common.FloatingMenu;
import com.qd.smreader.common.LayoutRefresh;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.stats.ReaderActionStats;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.favorite.bean.FavoriteItem;
import com.qd.smreader.loader.BookLoader;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.payment.SessionCache;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.popup.brightness.BrightnessPopup;
import com.qd.smreader.setting.popup.brightness.ReadMenuPopup;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SensorHelper;
import com.qd.smreader.zone.ndbzone.NdbType1OnlineActivity;
import com.qd.smreader.zone.novelzone.ChapterDownloader;
import com.qd.smreaderlib.charset.CharsetDetector;
import com.qd.smreaderlib.parser.ndb.NdbPathBuilder;
import com.qd.smreaderlib.util.BitmapOperationCounter;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.util.Timer;

public class TextViewerActivity extends ViewerActivity {

	static FavoriteItem currentNote;
	public static boolean enabled = true;
	SettingManager props;
	StateBannerView headerFooterView;
	ReadMenuPopup popMenu;
	BrightnessPopup subMenu;
	TextDrawPullDownGroup pullDownGroup;
	PopupWindow notePopup;
	PopupWindow notePopup2;
	private View contInclude;
	private TextView textSizeView;
	private int textZoomState;
	private float lastDist;
	FloatingMenu floatingMenu;
	AutoScroller autoScroller;
	public boolean autoScroll;
	private float startDist;
	public TextReaderViewHolder scrollHelper;
	TextDraw draw = null;
	private int firstVisibleIndex = 0;
	private long firstVisibleByte = 0L;
	volatile boolean autoScrolling = false;
	View clkView = null;
	Button searchBtn = null;
	EditText searchInput = null;
	File txtFile = null;
	boolean enabled2 = true;
	boolean checkOrientationProblem = false;
	int touchMode = 0;
	private float lastZoomState = -1.0F;
	private int shownTextSize = 0;
	boolean menuWasShown = false;
	private long bitmapOperationCount = 0L;
	private boolean jumping = false;
	boolean restoring = false;
	public BookLoader bookLoader = null;
	long lastCatalogClickTime = 0L;
	private int screenWidth = -1;
	private int screenHeight = -1;
	boolean autoPlaying = false;
	private boolean chapterLoaded = false;
	Handler handlerMain = new MainHandler(this);
	private Handler handlerMenu = new MenuHandler(this);
	private Handler handlerZoom = new ZoomHandler(this);
	Handler handlerPause = new PauseHandler(this);
	boolean zoomLocked = false;
	private SystemBoxManager.GlobalPushDataListener pushDataListener = new TextPushDataListener(this);

	final void requestExit() {
		// The flag is set and pending messages are dropped under the isExiting lock, so no queued
		// work starts once exit has begun.
		synchronized (isExiting) {
			isExiting = true;
			viewerHandler.removeMessages(105);
			viewerHandler.removeMessages(101);
			viewerHandler.removeMessages(2);
			handlerMenu.removeMessages(60634);
			handlerMenu.removeMessages(60633);
			handlerMenu.removeMessages(0);
		}

		// 仍在加载时，等加载结束后再退出
		if (BookReadManager.getInstance().isLoading()) {
			BookReadManager.getInstance().waitForLoading(new ExitLoadingListener(this));
		} else {
			chapterLoaded = true;
			finishReader();
		}
	}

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
		// NDZ contents are released only for .ndz and .qdz books.
		if (hasExtension(".ndz") || hasExtension(".qdz")) {
			NDZContents.release();
		}
		// The push listener registered for this reader is removed so it is not called after
		// finish.
		SystemBoxManager.getInstance().removePushDataListener(pushDataListener);
	}

	// 字号限制在12到60之间
	private static int clampTextSize(float f) {
		// Math.round rounds halves up. For example, 11.6 gives 12, 37.5 gives 38 and 60.4 gives
		// 60. The stored offset is this size minus 12, so offset 0 means size 12.
		int g = Math.round(f);
		return g <= 60 ? g < 12 ? 12 : g : 60;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = true;
		// While auto-playing, touches are never dispatched to child views and the event is always
		// reported as handled.
		if (!autoPlaying) {
			super.dispatchTouchEvent(ev);
			if (!isWaiting()) {
				if (draw != null && !draw.isTurning() && !draw.isDragging() && !draw.isFlinging()) {
					RelativeLayout layout = (RelativeLayout) findViewById(R.id.textbrowseview);
					switch (ev.getAction() & MotionEvent.ACTION_MASK) {
					/* 手指全部离开屏幕 */
					case MotionEvent.ACTION_UP:
						if (touchMode == 2) {
							/* 缩放结束，按新字号重新排版 */
							lastDist = 0.0F;
							layout.setDrawingCacheEnabled(false);
							layout.destroyDrawingCache();
							draw.setKeepScreenOn(true);
							contInclude.setVisibility(View.GONE);
							textZoomState = clampTextSize(lastZoomState);
							switch (props.getPageMode()) {
							case 0:
								// The first visible position is captured before the layout is
								// reset so the reflowed text reopens at the same place. Page mode
								// 0 reads the page start and mode 1 reads the scroll start.
								firstVisibleByte = draw.getPageStartOffset();
								firstVisibleIndex = draw.getPageStartIndex();
								break;
							case 1:
								firstVisibleByte = draw.getScrollStartOffset();
								firstVisibleIndex = draw.getScrollStartIndex();
								break;
							default:
								break;
							}
							firstVisibleLine = (int) draw.getFirstLine();
							// The new size must be stored before TextMeasurer.reset and
							// resetLayout, because both remeasure using the current offset.
							props.setTextSizeOffset(textZoomState - 12);
							TextMeasurer.reset();
							draw.resetLayout();
							draw.setOffset(firstVisibleByte, firstVisibleIndex, true, false);
							draw.setScaleMode(false);
							draw.invalidate();
							touchMode = 0;
							layout.setVisibility(View.VISIBLE);
							if (!isPanelShowing()) {
								enablePullDown();
							}
							draw.setTouchSide(false);
							draw.restoreAfterZoom();
							if (props.getPageMode() == 0 && props.isStateBannerShown()) {
								headerFooterView.setVisibility(View.VISIBLE);
							}
							refreshMessageHint();
							new Timer().schedule(new ZoomTimerTask(this), 300L);
						}
						// These are reset on every ACTION_UP, even when no zoom took place, so the
						// next pinch starts from the applied size.
						lastZoomState = -1.0F;
						shownTextSize = 0;
						props.setPendingRelayout(false);
						break;
					case MotionEvent.ACTION_MOVE:
						handlePinchMove(ev);
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						if (isPinchGesture(ev)) {
							disablePullDown();
							draw.cancelPress();
							lastDist = TouchSpacingUtil.spacing(ev);
							startDist = lastDist;
							// Zoom mode is entered only on the first qualifying second finger.
							// Later pointer-down events just refresh the spacing baselines.
							if (touchMode != 2 && !enabled2) {
								/* 进入缩放模式 */
								lastZoomState = props.getTextSizeOffset() + 12;
								shownTextSize = 0;
								headerFooterView.setVisibility(View.INVISIBLE);
								draw.prepareZoom();
								touchMode = 2;
								handlerZoom.sendEmptyMessage(106);
								handlerZoom.sendEmptyMessage(107);
								handlerZoom.sendEmptyMessage(108);
								// The label starts from textZoomState, the last size applied
								// through a pinch.
								textSizeView.setText(getString(R.string.text_size, Integer.toString(textZoomState)));
								contInclude.setVisibility(View.VISIBLE);
								if (props.getPageMode() == 0) {
									firstVisibleByte = draw.getPageStartOffset();
									firstVisibleIndex = draw.getPageStartIndex();
									firstVisibleLine = (int) draw.getFirstLine();
									draw.setOffset(firstVisibleByte, firstVisibleIndex, true, false);
									draw.captureForZoom();
									draw.invalidate();
								} else {
									draw.captureForZoom();
								}
								Matrix matrix = new Matrix();
								matrix.postTranslate(0.0F, 0.0F);
								matrix.postScale(1.0F, 1.0F, screenWidth / 2, screenHeight / 2);
								draw.setScaleMode(true);
								draw.setScaleMatrix(matrix);
								draw.invalidate();
							}
						}
						break;
					default:
						break;
					}
					// The gesture counts as consumed only while zooming. super.dispatchTouchEvent
					// has already run either way.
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

	private synchronized boolean isPinchGesture(MotionEvent ev) {
		boolean result = false;
		if ((draw == null || !draw.isLocked()) && !zoomLocked) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			if (!isPanelShowing() && !autoScroll && !draw.isLocked() && !draw.hasSelection()
					&& !draw.isPopupShowing() && !isWaiting() && !checkOrientationProblem && !isOperationPending()) {
				if (action == MotionEvent.ACTION_POINTER_DOWN) {
					if (getTtsMode() != 1 && getTtsMode() != 2 && !draw.isImmersive()) {
						// 两个触点都不能落在屏幕边缘
						Display display = getWindowManager().getDefaultDisplay();
						// Both touch points must stay off the screen edges: at least 1/10 in from
						// the left and top, and at most 7/8 across. For example, on a 1080 px wide
						// screen x must lie between 108 and 945.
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

	private synchronized void handlePinchMove(MotionEvent ev) {
		if (touchMode == 2 && isPinchGesture(ev)) {
			float dist = TouchSpacingUtil.spacing(ev);
			draw.cancelPress();
			if (notePopup != null && notePopup.isShowing()) {
				notePopup.dismiss();
			}
			// Movements within 3 px of the spacing at pinch start are ignored, so a resting
			// two-finger touch does not start resizing.
			if (Math.abs(dist - startDist) > 3.0F) {
				// Each 10 px change in finger spacing moves the size by 1. For example, spreading
				// the fingers from 200 to 250 px adds 5 to lastZoomState, so 16 becomes 21 before
				// clamping.
				float delta = (dist - lastDist) / 10.0F;
				lastDist = dist;
				lastZoomState += delta;
				int size = clampTextSize(lastZoomState);
				int currentSize = props.getTextSizeOffset() + 12;
				if (shownTextSize != size) {
					shownTextSize = size;
					textSizeView.setText(getString(R.string.text_size, Integer.toString(size)));
				}
				// lastZoomState is not allowed below 8, so pinching further in has no effect. The
				// displayed and applied size is still clamped to at least 12.
				if (lastZoomState > 8.0F) {
					Matrix matrix = new Matrix();
					matrix.postTranslate(0.0F, 0.0F);
					if (ScreenSize.getInstance().isLandscape) {
						// In landscape the pivot uses height/2 and width/2 swapped. The preview
						// scale is the pending size over the applied size, for example 20 / 16 =
						// 1.25.
						matrix.postScale(lastZoomState / currentSize, lastZoomState / currentSize, screenHeight / 2, screenWidth / 2);
					} else {
						matrix.postScale(lastZoomState / currentSize, lastZoomState / currentSize, screenWidth / 2, screenHeight / 2);
					}
					draw.setScaleMode(true);
					draw.setScaleMatrix(matrix);
					draw.invalidate();
				} else {
					lastZoomState = 8.0F;
				}
			}
		}
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		return draw != null && !draw.isTurning() ? draw.onTrackballEvent(ev) : false;
	}

	final void openOnlineChapterList() {
		prepareChapterList();
		// Without a cached session for bookId, the chapter list is opened through a waiting task
		// instead of directly.
		if (SessionCache.getCache(bookId) == null) {
			showWaiting(new CatalogWaitingTask(this));
		} else {
			startChapterActivity();
		}
	}

	static void showChapterList(TextViewerActivity activity) {
		// Clicks within 2000 ms of the last accepted one are ignored.
		if (System.currentTimeMillis() - activity.lastCatalogClickTime >= 2000L) {
			activity.lastCatalogClickTime = System.currentTimeMillis();
			StatisticsHelper.onEvent(activity, 20002, "\u6587\u672c\u9605\u8bfb_\u76ee\u5f55");
			if (activity.isReadingAloud()) {
				activity.menuWasShown = true;
			}
			// Magazines open the online catalog with the current position. The auto-scroll and
			// auto-play keys are removed so the next screen does not restart them.
			if (activity.isMagazine) {
				Bundle bundle = new Bundle(activity.getIntent().getExtras());
				long location;
				if (activity.props.getPageMode() == 0) {
					location = activity.draw.getPageStartOffset();
				} else {
					location = activity.draw.getScrollStartOffset();
				}
				String magazineName = activity.getIntent().getStringExtra("magazineName");
				long magazineId = activity.getIntent().getLongExtra("magazineId", -1L);
				int index = activity.getIntent().getIntExtra("chapterIndex", 0);
				String path = activity.props.getPageMode() == 0
						? NdbPathBuilder.build(magazineId, index, location, activity.draw.getPageStartIndex(), magazineName)
						: NdbPathBuilder.build(magazineId, index, location, activity.draw.getScrollStartIndex(), magazineName);
				bundle.putString("from", "TextViewer");
				bundle.putString("filepath", path);
				bundle.putString("markBookId", String.valueOf(magazineId));
				bundle.putInt("chapterIndex", index);
				bundle.putString("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
				bundle.putLong("read_location", activity.props.getPageMode() == 0
						? activity.draw.getPageStartOffset() : activity.draw.getScrollStartOffset());
				bundle.putFloat("percent", ReadingProgress.getInstance().getPercent());
				bundle.putInt("_index", activity.props.getPageMode() == 0
						? activity.draw.getPageStartIndex() : activity.draw.getScrollStartIndex());
				bundle.remove("key_auto_scroll");
				bundle.remove("key_auto_playbook");
				NdbType1OnlineActivity.start(activity, bundle);
				activity.popMenu.dismiss();
			} else if (activity.fromWhere != null && activity.fromWhere.equals("chapteractivity")) {
				String url = activity.getIntent().getStringExtra("key_primeval_url");
				if (url != null && (url.contains("ndaction:readonline")
						|| url.contains("ndaction:listenonline"))) {
					activity.openOnlineChapterList();
				}
				activity.popMenu.dismiss();
			} else if (activity.fromWhere != null && activity.fromWhere.equals("online") || activity.getIntent().getExtras()
					.getString("key_primeval_url") != null && (activity.getIntent().getExtras()
					.getString("key_primeval_url").contains("ndaction:readonline")
					|| activity.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
				activity.openOnlineChapterList();
				activity.popMenu.dismiss();
			} else if (!activity.hasExtension(".ndz") && !activity.hasExtension(".qdz")) {
				if (!activity.hasExtension(".ndb") && !activity.hasExtension(".qdb")) {
					if (activity.hasExtension(".umd")) {
						activity.showBookContents();
					} else if (activity.hasExtension(".chm")) {
						activity.showBookContents();
					} else if (activity.hasExtension(".epub")) {
						activity.showBookContents();
					} else if (!activity.hasExtension(".rar") && !activity.hasExtension(".zip")) {
						ReaderActionStats.record(36);
						String path;
						// HTML-type files use the path currently drawn rather than filePath. The
						// charset is detected from that same path.
						if (activity.matchesFileEnding(R.array.fileEndingHTML)) {
							path = activity.draw.getCurrentFilePath();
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
						intent.putExtra("read_location", activity.props.getPageMode() == 0
								? activity.draw.getPageStartOffset() : activity.draw.getScrollStartOffset());
						intent.putExtra("percent", ReadingProgress.getInstance().getPercent());
						intent.putExtra("_index", activity.props.getPageMode() == 0
								? activity.draw.getPageStartIndex() : activity.draw.getScrollStartIndex());
						// The chapter list is started for result code 989.
						activity.startActivityForResult(intent, 989);
					} else {
						// Archives open in the compressed-file browser, and this reader finishes.
						Intent intent = new Intent(activity, CompressFileActivity.class);
						intent.putExtra("compressfilepath", activity.filePath);
						String markBookId = getBookIdFromUrl(activity.getIntent().getStringExtra("key_primeval_url"));
						intent.putExtra("filepath", activity.filePath);
						intent.putExtra("markBookId", markBookId);
						intent.putExtra("chapterIndex", activity.chapterIndex);
						intent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
						intent.putExtra("chapterName", activity.chapterName);
						intent.putExtra("read_location", activity.props.getPageMode() == 0
								? activity.draw.getPageStartOffset() : activity.draw.getScrollStartOffset());
						intent.putExtra("percent", ReadingProgress.getInstance().getPercent());
						intent.putExtra("_index", activity.props.getPageMode() == 0
								? activity.draw.getPageStartIndex() : activity.draw.getScrollStartIndex());
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					activity.showBookContents();
				}
			} else {
				activity.showBookContents();
			}
		}
	}

	final void showMenu() {
		StatisticsHelper.onEvent(this, 70001, "\u9605\u8bfb\u2014\u2014\u70b9\u51fb\u83dc\u5355\u533a\u57df");
		// The menu is skipped while auto-playing, while handlerMain has message 0 pending, while
		// it is already showing, or when the click is refused by DisplayUtil.
		if (!autoPlaying && (draw == null || draw.canShowMenu()) && !handlerMain.hasMessages(0)
				&& !popMenu.isShowing() && DisplayUtil.isClickAllowed(popMenu.hashCode())) {
			// Any TTS mode other than 3 shows the speech menu instead of the reading menu.
			if (getTtsMode() != 3) {
				showSpeechMenu();
			} else {
				if (subMenu == null || !subMenu.isShowing()) {
					popMenu.reset();
					if (supportsDownload()) {
						// The download entry is hidden while interaction is locked.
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

	final void showSearchPanel() {
		// The search panel opens only in TTS mode 3.
		if (getTtsMode() == 3) {
			searchBtn.setEnabled(true);
			clkView.setVisibility(View.VISIBLE);
			clkView.setOnTouchListener(new SearchPanelTouchListener(this));
			searchInput.requestFocus();
			DisplayUtil.showKeyboard(searchInput);
			if (draw != null) {
				draw.setSearchPanelShow(true);
			}
		}
	}

	final void hideSearchPanel() {
		clkView.setVisibility(View.GONE);
		clkView.setOnTouchListener(null);
		clearSearch();
		if (draw != null) {
			draw.setSearchPanelShow(false);
		}
	}

	private void addDrawView(RelativeLayout layout) {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		if (draw != null) {
			layout.addView(draw, rlp);
			adjustDrawForScroll();
		}
	}

	private void adjustDrawForScroll() {
		// Edge fill is applied only in page mode 1 with the setting enabled. It is re-applied
		// after the view is re-added to the layout.
		if (draw != null && SettingManager.getInstance().getPageMode() == 1
				&& SettingManager.getInstance().isEdgeFill()) {
			DisplayUtil.applyScrollMode(draw);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When keepProperties is set, all resume work is skipped. onPause skips its work under the
		// same flag.
		if (!keepProperties) {
			StatisticsHelper.onResumeStart(this);
			applyReadSettings();
			if (bookLoader != null) {
				bookLoader.clearPendingExit();
			}

			// The window attributes are rewritten only when the fullscreen flag differs from the
			// setting.
			if (props.isFullScreen()) {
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

			if (headerFooterView != null) {
				headerFooterView.setVisibility(SettingManager.getInstance().getPageMode() == 0
						&& SettingManager.getInstance().isStateBannerShown() ? View.VISIBLE : View.GONE);
			}

			if (SettingManager.getInstance().getPageMode() == 1 && null != draw) {
				draw.invalidate();
			}
			StatisticsHelper.onResumeEnd(this);

			if (draw != null && draw.isImmersive()) {
				hideSystemUi();
				updateSystemUi();
			}

			// A changed orientation drops the cached text panels and re-applies the screen instead
			// of refreshing in place.
			if (!restoring && screen_set != props.getScreenOrientation()) {
				layoutInitialized = false;
				TextPanelCacheManager.getInstance().clear();
				setScreen(props.getScreenOrientation());
				keepProperties = false;
			} else {
				if (!enabled2 && (draw == null || !draw.isLoading())) {
					// A pending relayout re-adds and re-inits the draw view, then restores the
					// first visible byte, index and line saved earlier.
					if (props.isPendingRelayout()) {
						Logger.debug("settingchange:open");
						LayoutRefresh.setPending(true);
						RelativeLayout layout = (RelativeLayout) findViewById(R.id.textbrowseview);
						layout.removeView(draw);
						addDrawView(layout);
						draw.init(this, pageHandler, false, pullDownGroup);
						if (headerFooterView != null) {
							boolean showBanner = SettingManager.getInstance().getPageMode() == 0
									&& SettingManager.getInstance().isStateBannerShown();
							headerFooterView.setVisibility(showBanner ? View.VISIBLE : View.GONE);
							if (showBanner) {
								headerFooterView.bringToFront();
								headerFooterView.setColor(SettingManager.getInstance().getStateBannerColor());
							}
						}
						TextMeasurer.reset();
						draw.restorePosition(firstVisibleByte, firstVisibleIndex, firstVisibleLine);
						draw.refreshLayout();
						props.setPendingRelayout(false);
						draw.invalidate();
					} else if (draw == null) {
						viewerHandler.sendEmptyMessage(1);
					} else if (this.bitmapOperationCount != 0L
							&& this.bitmapOperationCount != BitmapOperationCounter.getInstance().getCount()) {
						Logger.debug("onResume() reInit because bitmaps changed , mBitmapOperationCount :"
								+ this.bitmapOperationCount);
						this.bitmapOperationCount = BitmapOperationCounter.getInstance().getCount();
						if (jumping) {
							jumping = false;
						} else {
							try {
								draw.reload();
								invalidatePageView();
							} catch (Exception e) {
								Logger.error(e);
							}
						}
					} else if (null != draw) {
						draw.setBookNotes();
						draw.reload();
						invalidatePageView();
					}
				}
				refreshMessageHint();
				adjustDrawForScroll();
				// A pending refresh clears the selection, note popups and the floating menu before
				// listening restarts.
				if (BookReadState.isPendingRefresh()) {
					if (null != draw && draw.hasSelection()) {
						draw.cancelPress();
						draw.clearSelection();
					}
					if (notePopup != null && notePopup.isShowing()) {
						notePopup.dismiss();
					}
					if (notePopup2 != null && notePopup2.isShowing()) {
						notePopup2.dismiss();
						// The draw view is told its popup and note are gone, and currentNote is
						// cleared to match the dismissed popup.
						draw.setPopWndShowing(false);
						draw.setShowNote(false);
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
				if (!isSkinChanged() && scrollHelper != null) {
					// The sensor is stopped when applySettingChanges returns true and started
					// otherwise.
					if (scrollHelper.applySettingChanges()) {
						SensorHelper.getInstance().stop();
					} else {
						SensorHelper.getInstance().start(this);
					}
				}
				registerSocketReceiver();
			}
		}
	}

	static void resumeAutoScroll(TextViewerActivity activity) {
		if (activity.autoScroller != null && !activity.autoScrolling) {
			// autoScroll is cleared before start, and nothing happens if auto-scrolling is already
			// running.
			activity.autoScroll = false;
			activity.autoScroller.start();
		}
	}

	@Override
	public void onSkinChanged(boolean isNightMode) {
		super.onSkinChanged(isNightMode);
	}

	private void refreshMessageHint() {
		MessageHintManager.getInstance();
		// The hint manager is reset and re-initialised with the current screen size. The size
		// fields start at -1.
		MessageHintManager.reset();
		MessageHintManager.getInstance().init(this, screenWidth, screenHeight);
	}

	@Override
	protected void onPause() {
		if (keepProperties) {
			super.onPause();
		} else {
			StatisticsHelper.onPause(this);
			if (viewerHandler != null) {
				viewerHandler.sendEmptyMessage(104);
			}
			hideWaiting();
			if (draw != null) {
				draw.setWaiting(false);
			}
			if (handlerPause != null) {
				handlerPause.removeMessages(114);
			}
			refreshScrollState();
			super.onPause();

			SensorHelper.getInstance().stop();

			if (isPhoneCallIn && bookLoader != null) {
				bookLoader.pausePlayer();
			}
			// Progress is saved after the auto-scroll flag is cleared and the player is paused on
			// an incoming call.
			autoScrolling = false;
			saveProgress(true);

			// This count is compared in onResume to detect bitmap changes made while paused.
			bitmapOperationCount = BitmapOperationCounter.getInstance().getCount();
			if (this.floatingMenu != null) {
				this.floatingMenu.onPause();
			}
			DisplayUtil.hideKeyboard((View) searchInput);

			unregisterSocketReceiver();
		}
	}
}
