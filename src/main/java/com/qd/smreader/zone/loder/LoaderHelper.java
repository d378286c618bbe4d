package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.text.TextUtils;

import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.common.BookStore;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.util.HashSet;
import java.util.Set;

/**
 * The one chapter download that may run at a time, the screen that follows it, and which chapters
 * are on disk.
 */
public final class LoaderHelper {
	private static OnlineLoader loader;
	private static final Set<String> downloaded = new HashSet<String>();
	private static String returnMessage = "";
	/** Whether paid chapters of a download are asked for (bought) without asking again. */
	private static boolean batchAutoPay;
	private static boolean lastFailed;
	private static boolean cacheCleared;

	private LoaderHelper() {
	}

	/**
	 * The loader key of a book: its id, or the address itself when it is no command.
	 */
	public static String getKey(String primevalUrl) {
		ActionParams params = ActionParams.parse(primevalUrl);
		return params != null && !TextUtils.isEmpty(params.getBookId()) ? params.getBookId() : primevalUrl;
	}

	public static String getBookType(String bookId) {
		Book book = TextUtils.isEmpty(bookId) ? null : BookStore.getBook(bookId);
		return book == null ? "" : String.valueOf(book.getBookType());
	}

	public static String getDownloadDir() {
		return StoragePaths.resolve("/download/");
	}

	static synchronized void setLoader(OnlineLoader newLoader) {
		if (loader != null && loader != newLoader) {
			loader.setRunning(false);
		}
		loader = newLoader;
		lastFailed = false;
		cacheCleared = false;
	}

	static synchronized void finish(OnlineLoader done) {
		if (loader == done) {
			loader = null;
		}
	}

	public static synchronized OnlineLoader getLoader() {
		return loader;
	}

	/**
	 * The screen that follows the running download from now on; a download started later reports to
	 * the listener of its own request.
	 */
	public static synchronized void setListener(LoaderListener newListener) {
		if (loader != null && newListener != null) {
			loader.setListener(newListener);
		}
	}

	public static synchronized boolean isDownloading() {
		return loader != null && loader.isRunning();
	}

	public static synchronized boolean isFullDownloading() {
		return isDownloading() && (loader instanceof FullBookDownloader || loader instanceof ChapterListLoader);
	}

	public static synchronized boolean isBatchDownloading() {
		return isDownloading() && loader instanceof BatchDownloader;
	}

	public static synchronized boolean isOnlineDownloading() {
		return isDownloading() && loader instanceof FreeChaptersDownloader;
	}

	/**
	 * Stops the running download. No listener is kept for later downloads, whatever keepListener
	 * says: each reports to the listener of its own request.
	 */
	public static synchronized void cancel(boolean stop, boolean keepListener) {
		if (stop && loader != null) {
			loader.setRunning(false);
		}
	}

	public static synchronized void clear() {
		cancel(true, false);
		loader = null;
		downloaded.clear();
		returnMessage = "";
	}

	/**
	 * The answer to the batch dialog: downloading false stops the batch.
	 */
	public static synchronized void setDownloadFlags(boolean downloading, boolean autoPay) {
		batchAutoPay = autoPay;
		if (!downloading) {
			cancel(true, true);
		}
	}

	public static synchronized void setBatchDownload(boolean autoPay) {
		batchAutoPay = autoPay;
	}

	public static synchronized void resetState() {
		lastFailed = false;
		cacheCleared = false;
	}

	/**
	 * Records how the last download ended: failed, or its cached chapters deleted.
	 */
	public static synchronized void setState(boolean failed, boolean cleared) {
		lastFailed = failed;
		cacheCleared = cleared;
		if (cleared) {
			downloaded.clear();
		}
	}

	/**
	 * Whether the last download of the book ended without failing or being cleared.
	 */
	public static synchronized boolean isDownloaded() {
		return !lastFailed && !cacheCleared && !downloaded.isEmpty() && !isDownloading();
	}

	public static String buildDownloadKey(String chapterKey, String chapterName) {
		return chapterKey + "_" + chapterName;
	}

	static synchronized void markDownloaded(String downloadKey) {
		downloaded.add(downloadKey);
	}

	public static synchronized boolean isDownloaded(String downloadKey) {
		return downloaded.contains(downloadKey);
	}

	/**
	 * Whether the running download will fetch this chapter: it is not on disk and needs no purchase.
	 */
	public static boolean canDownload(ChapterInfo chapter) {
		return chapter != null && CatalogUrlBuilder.getCacheFile(chapter) == null
				&& (!chapter.isChargeable() || chapter.getPrice() == 0 || batchAutoPay);
	}

	/**
	 * 100 once the chapter is on disk, else 0.
	 */
	public static synchronized int getDownloadPercent(String downloadKey) {
		return downloaded.contains(downloadKey) ? 100 : 0;
	}

	/**
	 * The sale grid is left out of the purchase dialog while a download runs.
	 */
	public static boolean canShowLoader() {
		return isDownloading();
	}

	public static synchronized String getReturnMessage() {
		return returnMessage;
	}

	public static synchronized void setReturnMessage(String message) {
		returnMessage = message == null ? "" : message;
	}

	/**
	 * Shows the text of a loader result on the screen, then tells the callback.
	 */
	public static void handleResult(Activity activity, ResultMessage message, LoadCallback callback) {
		if (activity != null && message != null && !TextUtils.isEmpty(message.getMessage())) {
			ToastUtil.show(message.getMessage());
		}
		if (callback != null) {
			callback.onComplete();
		}
	}
}
