package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.qd.netprotocol.NdSaleData;
import com.qd.smreader.AppConfig;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.cache.ChapterCache;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.source.ChapterInfo;
import com.qd.smreader.bookread.text.textpanel.source.LocalChapterSource;
import com.qd.smreader.bookread.text.textpanel.source.OnlineChapterSource;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.browser.compressfile.CompressExtractor;
import com.qd.smreader.common.BookStore;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextToast;
import com.qd.smreader.download.NetworkState;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.listen.ReaderListenController;
import com.qd.smreader.payment.PaidChapterRepo;
import com.qd.smreader.payment.SessionCache;
import com.qd.smreader.purchase.model.PurchaseInfo;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ParamUtil;
import com.qd.smreader.zone.loder.BatchDownloadLoader;
import com.qd.smreader.zone.loder.LoaderHelper;
import com.qd.smreader.zone.loder.LoaderListener;
import com.qd.smreader.zone.loder.OnlineDownloadLoader;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.loder.PageDownloadLoader;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.ChapterOpener;
import com.qd.smreader.zone.novelzone.ChapterExtra;
import com.qd.smreader.zone.novelzone.PageInfo;
import com.qd.smreader.zone.novelzone.ROChapterActivity;
import com.qd.smreaderlib.book.ChapterFile;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TextViewerActivity extends ViewerActivity {

	SettingManager settings;

	ChapterCache cacheState;

	public boolean autoScroll;

	private ChapterOpener ndAction;

	private ChapterExtra captionInfo;

	public int autoPlaybookState;

	ChapterFile bookBuffer = null;

	TextDraw textDraw = null;

	private int indexOffset = 0;

	private long charOffset = 0;

	volatile boolean autoScrolling = false;

	private ChapterInfoDatabase progressCache = new ChapterInfoDatabase();

	View hintView = null;

	Button searchButton = null;

	boolean enabled2 = true;

	int pageHeightPx = -1;

	boolean listenScreen = false;

	public ReaderListenController appConfig = null;

	boolean chapterSwitching = false;

	LoaderListener downloadListener = new OnlineDownloadListener(this);

	LoaderListener downloadListenerB = new BatchDownloadListener(this);

	ArrayList<RecommendData> chapterList = null;

    public static boolean enabled = true;


	@Override
	protected final void openChapter(int chapterIndex, boolean hasAutoScroll, int isJump, int playbookState) {
		// With read permission, the chapter is reopened through a new intent passed to reload.
		// Without it, the base class handles the request.
		if (checkReadPermission(playbookState)) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("from", "filebrowser");
			bundle.putString("absolutePath", this.absolutePath);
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

	@Override
	protected final void openChapterFromSource(int chapterIndex, boolean hasAutoScroll, int isJump, int playbookState) {
		if (checkReadPermission(playbookState)) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", this.showSearchPanel);
			bundle.putString("absolutePath", this.absolutePath);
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

	@Override
	protected final void openChapterByPath(String from, String path, boolean hasAutoScroll, int isJump, int playbookState) {
		if (checkReadPermission(playbookState)) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			// The bundle is built from source and path, and the flags are then added as plain
			// intent extras.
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

	@Override
	protected final void openBookFile(String from, String path) {
		// This viewer finishes once the base class has opened the file.
		super.openBookFile(from, path);
		finish();
	}

	@Override
	protected final void openCompressEntry(boolean hasAutoScroll, int isJump, int playbookState) {
		if (this.compressFilePath != null) {
			if (checkReadPermission(playbookState)) {
				if (this.compressEntryName != null) {
					chapterName = this.compressEntryName;
					if (DisplayUtil.hasFileEnding(chapterName, R.array.fileEndingText)) {
						Intent intent = new Intent(this, TextViewerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "RARBrowser");
						bundle.putBoolean("key_auto_scroll", hasAutoScroll);
						bundle.putInt("key_auto_playbook", playbookState);
						bundle.putInt("key_jump_state", isJump);
						bundle.putString("absolutePath", this.compressFilePath);
						bundle.putString("chapterName", chapterName);

						if (this.chapterName != null) {

							// Restores the saved location and section offset from history columns
							// 2 and 3, when a row exists.
							FavoriteDatabase db = new FavoriteDatabase();
							db.open();
							Cursor cursor = db.queryHistory(this.compressFilePath, chapterName);
							if (cursor != null && cursor.getCount() > 0) {
								cursor.moveToFirst();

								bundle.putLong("location", cursor.getLong(2));
								bundle.putInt("sectOffset", cursor.getInt(3));
								cursor.close();
							} else {
								if (cursor != null) {
									cursor.close();
								}
							}
							db.close();

						}
						bundle.putStringArrayList("filePathList", this.filePathList);
						bundle.putInt("filePosition", this.filePosition);

						bundle.putString("compressFileAbsolutePath", this.compressFilePath);
						bundle.putStringArrayList("fileList", this.showReaderMenu);

						bundle.putInt("chapterIndex", this.currentChapterIndex);
						bundle.putStringArrayList("compressEntryIdList", this.compressEntryIdList);

						intent.putExtras(bundle);

						reload(null, intent);
					} else if (DisplayUtil.hasFileEnding(compressEntryName, R.array.fileEndingHTML)) {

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

								historyDb.open();
								// HTML entries get a history row with an empty location and offset
								// 0.
								historyDb.saveHistory(this.compressFilePath, "", 0, chapterName);
							} catch (Exception e) {
								Logger.error(e);
							} finally {
								historyDb.close();
							}

						}
						bundle.putStringArrayList("filePathList", this.filePathList);
						bundle.putInt("filePosition", this.filePosition);

						bundle.putString("compressFileAbsolutePath", this.compressFilePath);
						bundle.putStringArrayList("fileList", this.showReaderMenu);

						bundle.putInt("chapterIndex", this.currentChapterIndex);
						bundle.putStringArrayList("compressEntryIdList", this.compressEntryIdList);

						intent.putExtras(bundle);

						reload(null, intent);
					} else if (DisplayUtil.hasFileEnding(compressEntryName, R.array.fileEndingImage)) {
						String fileName = (String) this.filePathList.get(this.filePosition);
						String rarPathName = "";
						int index = -1;
						// Zip entries are extracted by the numeric id at filePosition, and
						// parseInt throws on a non-numeric id. Other archives are unpacked by
						// entry name.
						if (compressFilePath.endsWith(".zip")) {
							index = Integer.parseInt((String) this.compressEntryIdList.get(this.filePosition));
							CompressExtractor rao = (CompressExtractor) compressFileHelper.open(this.compressFilePath);
							try {
								rao.extractEntry(fileName, index);
							} catch (IOException e) {
								e.printStackTrace();
							}
							rarPathName = StoragePaths.getPath("/temp/" + (String) this.filePathList.get(this.filePosition));
						} else {
							try {
								compressFileHelper.open(this.compressFilePath).unpack(fileName, false);
							} catch (Exception e) {
								// On unpack failure the viewer closes and returns before
								// hideWaiting.
								TextToast.makeText(this, getString(R.string.unzip_fail), 1).show();
								finish();
								return;
							}
							// Backslashes in archive entry names become the platform separator
							// before the temp path is built.
							fileName = fileName.replace("\\", File.separator);
							rarPathName = StoragePaths.getFullPath("/temp/" + fileName);
						}
						Intent intentImage = new Intent(getBaseContext(), VipImage.class);
						Bundle localBundle = new Bundle();
						localBundle.putString("absolutePath", rarPathName);
						localBundle.putString("from", "RARBrowser");
						localBundle.putStringArrayList("filePathList", this.filePathList);
						localBundle.putInt("filePosition", this.filePosition);
						// Stays -1 for entries not read from a zip.
						localBundle.putInt("chapterIndex", index);
						localBundle.putString("chapterName", this.compressEntryName);
						localBundle.putString("compressFileAbsolutePath", this.compressFilePath);
						localBundle.putStringArrayList("compressEntryIdList", this.compressEntryIdList);
						localBundle.putStringArrayList("fileList", this.showReaderMenu);
						intentImage.putExtras(localBundle);
						startActivityForResult(intentImage, 1000);
					}
				}
				// Runs after every branch, including when the entry matches no known ending.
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
		int q = this.settings.getScrollMode();
		// Read mode 1 always reports the page-based end message, whatever the scroll mode is.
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
		// Any state other than 3 counts as busy. With no cache, the loader is never busy.
		return (cacheState != null) && cacheState.getState() != 3;
	}

	static void startSearch(TextViewerActivity activity) {
		if (AppConfig.getInstance().shouldHideHint() && activity.hintView != null) {
			activity.hintView.setVisibility(View.GONE);
		}
		// The search button is disabled here, and this method never re-enables it.
		activity.searchButton.setEnabled(false);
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
		// -1 means not yet measured. After the first call the cached value is always returned.
		if (activity.pageHeightPx == -1) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(activity.getResources(), R.drawable.note_btn_leftup, options);
			float density = activity.getResources().getDisplayMetrics().density;
			// Decodes only the bounds and scales by display density. A 40 px tall image at density
			// 2.0 gives 80.
			activity.pageHeightPx = Float.valueOf(options.outHeight * density).intValue();
		}
		return activity.pageHeightPx;
	}

	final void invalidatePageView() {
		textDraw.setPercentInvalidate();
		textDraw.invalidate();
	}

	final void startChapterActivity() {
		try {
			Intent intent = new Intent(this, ROChapterActivity.class);
			// The chapter list reads its URL and book name from MoreClickListener, so book info is
			// loaded first when it is null.
			if (this.MoreClickListener == null)
				loadBookInfo();
			long location = 0;
			int sectOffset = 0;

			// Mode 0 passes the page start and mode 1 the first line. Any other mode sends
			// location 0 and offset 0.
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
			// Paid chapter data is loaded only when no session cache exists for bookId. A failure
			// is logged and the chapter list still opens.
			if (SessionCache.getCache(bookId) == null) {
				try {
					PaidChapterRepo.load(this.bookId, ParamUtil.parse(getIntent().getStringExtra("key_primeval_url")),
							false);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			ActionParams param = ActionParams.parse(getIntent().getStringExtra("key_primeval_url"));
			String restype = String.valueOf(BookStore.getBook(param.getBookId()).getResType());

			Bundle bundle = new Bundle();
			bundle.putInt("chapterIndex", this.currentChapterIndex);
			bundle.putLong("location", location);
			bundle.putInt("sectOffset", sectOffset);
			bundle.putString("siteid", this.siteId);
			bundle.putString("bookid", this.bookId);
			bundle.putString("restype", restype);
			bundle.putString("chaptersurl", MoreClickListener.getChaptersUrl());
			bundle.putString("bookname", MoreClickListener.getBookName());
			bundle.putInt("siteFlag", 1);
			bundle.putString("from", "TextViewer");
			bundle.putString("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
			intent.putExtras(bundle);

			String markbookid = getMarkBookId(getIntent().getStringExtra("key_primeval_url"));

			intent.putExtra("filepath", this.absolutePath);
			intent.putExtra("markBookId", markbookid);
			intent.putExtra("chapterIndex", this.currentChapterIndex);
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
		// Always waits. It shares the switching guard with the other chapter loads.
		startLoadChapter(true, resetChapterOffset, isUpperFlip, byHand, delayed);
	}

	private void startLoadChapter(boolean needWait, boolean resetChapterOffset, int loadChapterPostion, boolean byHand,
			boolean checkTips) {
		// Guard against starting a second chapter load while one is in progress. The flag is set
		// before the thread starts.
		if (chapterSwitching) {
			return;
		}
		chapterSwitching = true;
		if (!isWaiting()) {
			if (textDraw != null) {
				textDraw.setWaiting(true);
			}
			// Keeps the chapter being left, then steps forward by exactly one.
			lastChapterIndex = currentChapterIndex; 
			currentChapterIndex = currentChapterIndex + 1;
			ChapterReloadThread chapterThread = new ChapterReloadThread(this, needWait, checkTips, resetChapterOffset,
					byHand, loadChapterPostion);

			chapterThread.start();
		}
	}

	static void startDownload(TextViewerActivity activity, NdSaleData.PandaMulityWMLInfo info,
			PurchaseInfo purchaseInfo) {
		try {
			String primevalUrl = activity.getIntent().getStringExtra("key_primeval_url");
			// Nothing starts without the original URL.
			if (!TextUtils.isEmpty(primevalUrl)) {
				String bookUrl = parseBookUrl(primevalUrl);
				String bookId = activity.bookId;
				// Falls back to the book id taken from the URL.
				if (TextUtils.isEmpty(bookId)) {
					bookId = getMarkBookId(bookUrl);
				}
				String bookName = DisplayUtil.getNameFromUrl(bookUrl);
				ActionParams params = ActionParams.parse(primevalUrl);
				String bookType = LoaderHelper.getBookType(params.getBookId());
				// pLType 0 needs an href and runs a batch download. Offline, it shows a toast
				// instead.
				if (info != null && !TextUtils.isEmpty(info.href) && info.pLType == 0 && purchaseInfo != null) {
					if (params != null && !TextUtils.isEmpty(params.getBookId())) {
						if (NetworkState.isConnected()) {
							BatchDownloadLoader loader = new BatchDownloadLoader(bookId, bookName);
							loader.setActivity(activity);
							loader.setAutoDownload(true);
							loader.setHref(info.href);
							loader.setBook(params.getBookId(), activity.siteId, bookType);
							PageInfo pageInfo = purchaseInfo.getPageInfo();
							int pageIndex = pageInfo.getPageIndex();
							// Offset of the purchased chapter within its page. With page size 20,
							// page index 2 and chapter index 25: 25 - 20 * 1 = 5, then start = 4.
							// An offset of 0 or below is passed on as it is.
							int offset = purchaseInfo.getChapter().getIndex() - pageInfo.getPageSize() * (pageIndex - 1);
							int start = offset > 0 ? offset - 1 : offset;
							int pageCount = pageInfo.getPageCount();
							pageInfo.getRecordCount();
							loader.setPageRange(start, pageIndex, pageCount);
							loader.mode = 3;
							loader.setListener(activity.downloadListenerB);
							loader.setChapters(purchaseInfo.getChapters(), pageInfo.getData());
							activity.startLoader(loader);
						} else {
							ToastUtil.show(R.string.common_message_netConnectFail);
						}
					}
				} else if (info != null && info.pLType == 1 && purchaseInfo != null) {
					// pLType 1 does nothing when offline and shows no message.
					if (params != null && !TextUtils.isEmpty(params.getBookId()) && NetworkState.isConnected()) {
						PageDownloadLoader loader = new PageDownloadLoader(bookId, bookName);
						loader.setActivity(activity);
						loader.setBook(params.getBookId(), activity.siteId, bookType);
						PageInfo pageInfo = purchaseInfo.getPageInfo();
						int pageIndex = pageInfo.getPageIndex();
						// Same page offset as the batch case. Chapter index 25, page size 20 and
						// page index 2 give start 4.
						int offset = purchaseInfo.getChapter().getIndex() - pageInfo.getPageSize() * (pageIndex - 1);
						int start = offset > 0 ? offset - 1 : offset;
						int pageCount = pageInfo.getPageCount();
						pageInfo.getRecordCount();
						loader.setPageRange(start, pageIndex, pageCount);
						loader.setListener(activity.downloadListenerB);
						loader.setChapters(purchaseInfo.getChapters(), pageInfo.getData());
						activity.startLoader(loader);
					}
				} else if (info != null && info.pLType == 2 && purchaseInfo != null) {
					// pLType 2 starts at once, with no network check and no prepare step.
					OnlineDownloadLoader loader = new OnlineDownloadLoader(bookId, bookName);
					loader.setActivity(activity);
					loader.setBook(params.getBookId(), activity.siteId, bookType);
					loader.setListener(activity.downloadListener);
					loader.start();
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private void startLoader(OnlineLoader loader) {
		if (loader != null) {
			try {
				// A failed prepare only hides the waiting view. An exception is logged and leaves
				// the view shown.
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

	/**
	 * Ready only when the text view exists and is not busy.
	 */
	final boolean isTextReady() {
		return textDraw != null && !textDraw.isBusy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Auto scroll is restored if it was either running or requested.
		outState.putBoolean("key_auto_scroll", autoScrolling || autoScroll);
		outState.putBoolean("isListenScreen", listenScreen);
		// The current page position is read from the text view only while note editing with
		// enabled2 off. Otherwise the last stored charOffset and indexOffset are saved.
		if (textDraw != null && !enabled2 && textDraw.isNoteEditing()) {
			textDraw.stopFling();
			// Read mode 0 stores the page start. Mode 1 stores the first visible line. Other modes
			// keep the previous values.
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
		// Runs after the offsets are written, so the bundle and the recorded position come from
		// the same values.
		recordPosition(false);
	}

	final String getDisplayTitle() {
		progressCache.open(this);

		// 查找是否有书签内容
		String title = null;
		int count = progressCache.getType(absolutePath, chapterName);
		// Only type 2 reads bookmark rows for the title. Any other type builds the title from the
		// file or chapter name.
		if (count != 2) {
			progressCache.close();
			if (chapterName == null) {
				// Title is the file name without its extension, so "/books/abc.txt" gives "abc".
				// This needs a '.' after the last '/', or substring throws.
				title = absolutePath.substring(absolutePath.lastIndexOf('/') + 1, absolutePath.lastIndexOf('.'));
			} else {
				// A chapter name with a '.' past its first character loses its folder and
				// extension, so "vol1/ch01.txt" gives "ch01". A name such as "readme" is kept
				// whole.
				if (chapterName.lastIndexOf('.') > 0) {
					title = chapterName.substring(chapterName.lastIndexOf('/') + 1, chapterName.lastIndexOf('.'));
				} else {
					title = chapterName;
				}
			}

		} else {
			Cursor cursor = progressCache.queryBookmarks(absolutePath, chapterName);

			if (cursor == null || cursor.getCount() <= 0) {

				cursor.close();
				progressCache.close();
				if (chapterName == null) {
					title = absolutePath.substring(absolutePath.lastIndexOf('/') + 1, absolutePath.lastIndexOf('.'));
				} else {
					title = chapterName.substring(chapterName.lastIndexOf('/') + 1, chapterName.lastIndexOf('.'));
				}
			} else {
				// With 10 or more bookmarks, every second row is used, up to five. move(1) goes to
				// the first row, so with 10 rows the title comes from rows 0, 2, 4, 6 and 8.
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
					// With fewer than 10 bookmarks, up to the first five rows in order are used.
					// The loop stops early once the cursor runs out.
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

	@Override
	protected final void initContent() {
		// Content is prepared only when the flag is present and false.
		if (BackButtonClickListener != null && !BackButtonClickListener) {
			if (TextUtils.isEmpty(extension)) {
				Logger.error("extension is empty or null may be has bug");
				// Turns a missing extension into "" so the later extension checks see a string.
				extension = "";
			}
			if (isOnline()) {
				if (ChapterOpener.skipWaiting) {
					if (ndAction == null || !ndAction.openBook()) {
						finish();
						return;
					}
					ndAction.load(getIntent().getBooleanExtra("byHistorData", false));
					// Loading may change the flag. Once it is null or true, nothing more is done
					// here.
					if (BackButtonClickListener == null || BackButtonClickListener) {
						return;
					}
					if (ndAction == null || !ndAction.openBook()) {
						if (BackButtonClickListener != null) {
							BackButtonClickListener = true;
						}
						finish();
						return;
					}
					Intent intent = ndAction.getIntent();
					// With no intent to forward, message 7 is sent and the online source is not
					// built.
					if (intent == null) {
						enabled2 = false;
						handler.sendEmptyMessage(7);
						return;
					}
					intent.putExtra("returnMsg", getIntent().getStringExtra("returnMsg"));
					intent.putExtra("key_auto_playbook", this.autoPlaybookState);
					nextIntent = intent;
					super.initContent();
					prepareContent();
				}
				ContentSwitchListener = new OnlineChapterSource(this, getIntent().getStringExtra("key_primeval_url"),
						this.bookId, this.siteId, chapterId, currentChapterIndex);
				try {
					ContentSwitchListener.load();
					captionInfo = ((OnlineChapterSource) ContentSwitchListener).getExtra();
					chapterCount = ContentSwitchListener.getChapterCount();
					// When the source names a chapter, both the previous and the current index
					// follow it.
					if (ContentSwitchListener.isChapterSpecified()) {
						lastChapterIndex = ContentSwitchListener.getChapterIndex();
						currentChapterIndex = ContentSwitchListener.getChapterIndex();
					}
					if (ContentSwitchListener.getChapter() != null)
						filePath = ContentSwitchListener.getChapter().getFilePath();
				} catch (Exception e) {
					Logger.debug(e);
				}
				// absolutePath follows the chapter file path. It stays unchanged from filePath if
				// loading threw.
				absolutePath = filePath;
			} else {
				super.initContent();
				prepareContent();
				if (bookBuffer != null) {
					bookBuffer = ContentSwitchListener.getChapter().getBookFile();
				}
				ChapterInfo chapterInfo = new ChapterInfo();
				chapterInfo.setChapterIndex(currentChapterIndex);
				String bufferorderid = "";
				chapterInfo.setBufferOrderId(bufferorderid);
				String absolutepath = null;
				// A book-level path is set only for archives, epub and chm. Other files leave it
				// null.
				if (!TextUtils.isEmpty(compressFilePath)) {
					absolutepath = compressFilePath;
				} else if (hasExtension(".epub")) {
					absolutepath = absolutePath;
				} else if (hasExtension(".chm")) {
					absolutepath = absolutePath;
				}

				chapterInfo.setAbsolutePath(absolutepath);
				chapterInfo.setFilePath(filePath);
				chapterInfo.setChapterName(chapterName);
				if (hasExtension(".ndz") || hasExtension(".qdz")) {
					chapterInfo.setBookName(DisplayUtil.trimExtension(DisplayUtil.getFileName(chapterName)));
				} else if (hasExtension(".epub") || hasExtension(".ndz") || hasExtension(".qdz")
						|| hasExtension(".chm")) {
					chapterInfo.setBookName(DisplayUtil.trimExtension(chapterName));
				} else {
					String bookname = getFileTitle();
					chapterInfo.setBookName(bookname);
				}

				chapterInfo.setBookFile(bookBuffer);

				ContentSwitchListener = new LocalChapterSource(this, currentChapterIndex, chapterInfo);
				ContentSwitchListener.setPath(absolutePath);
				ContentSwitchListener.load();
				// Epub data is given to the source only after load.
				if (hasExtension(".epub")) {
					ContentSwitchListener.setEpubData(epubBook.getData());

				}
			}

			boolean isSearch = (ContentSwitchListener != null) && ContentSwitchListener.isLastChapter(currentChapterIndex);

			// On the last chapter, a search for this bookId runs only while chapterList is still
			// empty.
			if (isSearch) {
				if (chapterList == null || chapterList.isEmpty()) {
					BookSearchTask search = new BookSearchTask(new ChapterInfoListener(this));
					search.reducePageSize();
					search.execute(new String[] { bookId });
				}
			}
			// contentReady is set only when a handler exists to receive message 1.
			if (handler != null) {
				handler.sendEmptyMessage(1);
				contentReady = true;
			}
		}
	}

	/**
	 * 加载上一章节，已是第一章时播放抖动动画并提示
	 */
	private void loadPrevChapter(boolean resetChapterOffset, boolean isUpperFlip, boolean byHand, int flipChapterType) {
		if (chapterSwitching) {
			return;
		}
		chapterSwitching = true;
		if (!isWaiting()) {
			if (textDraw != null) {
				textDraw.setWaiting(true);
			}
			lastChapterIndex = currentChapterIndex;
			currentChapterIndex = currentChapterIndex - 1;
			// Stepping back from chapter 0 is undone. The shake and toast replace the load, and
			// both the wait state and the switching flag are released so the next flip can run.
			if (currentChapterIndex < 0) {
				currentChapterIndex++;
				textDraw.stopScroll();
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
	
	private void loadNextChapter(boolean resetChapterOffset, boolean byHand, int flipChapterType) {
		loadPrevChapter(true, resetChapterOffset, byHand, flipChapterType);
	}

	static void loadChapterNoWait(TextViewerActivity activity, boolean resetChapterOffset, boolean byHand,
			int flipChapterType) {
		activity.loadPrevChapter(false, resetChapterOffset, byHand, flipChapterType);
	}
}
