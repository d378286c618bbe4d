package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.net.URLEncoder;

/**
 * Downloads chapters of one book in the background, one file each under
 * /download/&lt;book&gt;/. A subclass picks the chapters; a paid one is asked for only when the
 * user chose to buy on, and the server keeps it locked unless it is bought. The listener hears of
 * it on the main thread.
 */
public abstract class OnlineLoader implements Runnable {
	protected final String bookId;
	protected final String bookName;
	protected Activity host;
	protected String chaptersUrl;
	protected String siteId;
	protected String key;
	protected ChapterInfo[] chapters;
	protected String baseUrl;
	protected int lastReadIndex;
	protected int firstLoadChapter;
	protected int chapterCount;
	protected String query;
	public int loadType;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile LoaderListener listener;
	private volatile boolean running;
	private int loadedCount;
	private int firstPaidChapter = -1;

	protected OnlineLoader(String bookId, String bookName) {
		this.bookId = bookId;
		this.bookName = bookName;
	}

	/**
	 * The folder of a book's chapters: the book name when there is one, else its id.
	 */
	public static String getCacheDir(String catalogFlag, String bookTag) {
		String dir = TextUtils.isEmpty(catalogFlag) ? bookTag : catalogFlag;
		if (TextUtils.isEmpty(dir)) {
			return null;
		}
		return StoragePaths.resolve("/download/" + DisplayUtil.toFileName(dir));
	}

	/**
	 * The chapter's file name as the server knows it, escaped for an address.
	 */
	public static String getEncodeName(ChapterInfo chapter) {
		return URLEncoder.encode(chapter.getChapterTitle()).replace("+", "%20");
	}

	/**
	 * The storage path of the chapter's downloaded file (a .zip is unpacked beside it as .txt).
	 */
	public static String getChapterPath(ChapterInfo chapter) {
		String remote = chapter.getChapterTitle();
		String ext = ".zip";
		if (remote != null && remote.lastIndexOf('.') > 0) {
			ext = remote.substring(remote.lastIndexOf('.'));
		}
		String dir = TextUtils.isEmpty(chapter.getSummary()) ? chapter.getName() : chapter.getSummary();
		return "/download/" + DisplayUtil.toFileName(dir) + "/" + DisplayUtil.toFileName(chapter.getChapterName()) + ext;
	}

	public final void setHost(Activity host) {
		this.host = host;
	}

	public final void setSource(String chaptersUrl, String siteId, String key) {
		this.chaptersUrl = chaptersUrl;
		this.siteId = siteId;
		this.key = key;
	}

	public final void setListener(LoaderListener listener) {
		this.listener = listener;
	}

	public final void setChapters(ChapterInfo[] chapters, String baseUrl) {
		this.chapters = chapters;
		this.baseUrl = baseUrl;
	}

	public final void setRange(int lastReadIndex, int firstLoadChapter, int chapterCount) {
		this.lastReadIndex = lastReadIndex;
		this.firstLoadChapter = firstLoadChapter;
		this.chapterCount = chapterCount;
	}

	public final void setQuery(String query) {
		this.query = query;
	}

	/**
	 * @return false when there is nothing to download or the folder can't be made
	 */
	public final boolean prepare(String downloadDir) {
		if (chapters == null || chapters.length == 0 || TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(downloadDir)) {
			return false;
		}
		File dir = new File(downloadDir);
		return dir.isDirectory() || dir.mkdirs();
	}

	public final void start() {
		running = true;
		loadedCount = 0;
		LoaderHelper.setLoader(this);
		new Thread(this, "online loader").start();
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * The index of the first paid chapter left out for its price, -1 when none.
	 */
	public final int getFirstPaidChapter() {
		return firstPaidChapter;
	}

	/**
	 * Whether the chapter at this index of the list is one to download.
	 */
	protected abstract boolean accept(ChapterInfo chapter, int index);

	/**
	 * Called for each chapter on disk, downloaded or found; the batch loader keeps the first.
	 */
	protected void onChapterReady(int index) {
	}

	@Override
	public final void run() {
		boolean failed = false;
		if (chapters != null) {
			for (int i = 0; i < chapters.length && running; i++) {
				ChapterInfo chapter = chapters[i];
				if (chapter == null || !accept(chapter, i)) {
					continue;
				}
				String downloadKey = LoaderHelper.buildDownloadKey(chapter.getChapterKey(), chapter.getChapterName());
				boolean onDisk = CatalogUrlBuilder.getCacheFile(chapter) != null;
				if (!onDisk && !LoaderHelper.canDownload(chapter)) {
					// A paid chapter is asked for only when the user chose to buy on; the server decides.
					firstPaidChapter = firstPaidChapter < 0 ? i : firstPaidChapter;
					continue;
				}
				if (!onDisk && !download(chapter)) {
					failed = true;
					continue;
				}
				LoaderHelper.markDownloaded(downloadKey);
				onChapterReady(i);
				loadedCount++;
				post(PROGRESS, i, downloadKey);
			}
		}
		boolean cancelled = !running;
		running = false;
		LoaderHelper.finish(this);
		post(cancelled ? CANCEL : failed && loadedCount == 0 ? FAIL : COMPLETE, 0, null);
	}

	private static final int PROGRESS = 0;
	private static final int CANCEL = 1;
	private static final int FAIL = 2;
	private static final int COMPLETE = 3;

	private void post(final int event, final int index, final String downloadKey) {
		final int loaded = loadedCount;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				LoaderListener current = listener;
				if (current == null) {
					return;
				}
				switch (event) {
				case PROGRESS:
					current.onProgress(loaded);
					current.onStatus(index, downloadKey);
					break;
				case CANCEL:
					current.onCancel();
					break;
				case FAIL:
					current.onFail();
					break;
				default:
					current.onComplete(loaded);
					current.onLoaded(OnlineLoader.this, loaded > 0, key);
					break;
				}
			}
		});
	}

	private boolean download(ChapterInfo chapter) {
		String path = getChapterPath(chapter);
		try {
			ResultMessage result = DownloadManager.create(HttpMethod.get).download(baseUrl + getEncodeName(chapter),
					StoragePaths.resolve(path));
			if (result == null || result.getCode() != 0) {
				return false;
			}
			return CatalogUrlBuilder.extractChapter(path, chapter.getChapterName()) != null;
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
	}
}
