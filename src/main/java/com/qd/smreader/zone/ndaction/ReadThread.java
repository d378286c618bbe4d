package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.smreader.favorite.ReadRecord;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

/**
 * Gets the chapter to read from the book's catalogue: from disk, by download when it needs no
 * purchase, or through the payment flow (message 4) when it does. The chapter index packs the
 * catalogue page and the row: (page - 1) * 10000 + row.
 */
final class ReadThread extends Thread {
	private static final int PAGE_ROWS = 10000;

	private final ChapterOpener owner;
	private final Book book;
	private final int chapterIndex;
	private final ReadRecord record;

	ReadThread(ChapterOpener owner, String name, Book book, int chapterIndex, ActionParams params, ReadRecord record) {
		super(name);
		this.owner = owner;
		this.book = book;
		this.chapterIndex = chapterIndex;
		this.record = record;
	}

	@Override
	public final void run() {
		owner.book = book;
		owner.chapterIndex = chapterIndex;
		owner.resumeRecord = record;
		if (owner.novelPayManager == null) {
			owner.novelPayManager = new ChapterCatalog();
		}
		ChapterCatalog catalog = owner.novelPayManager;
		String bookName = book.getName();
		String flag = TextUtils.isEmpty(bookName) ? book.getBookId() : bookName;
		int page = chapterIndex / PAGE_ROWS + 1;
		int row = chapterIndex % PAGE_ROWS;
		String url = CatalogUrlBuilder.buildUrl(book.getChaptersUrl(), book, book.getBookId(), bookName, book.getSiteId(), page, PAGE_ROWS);
		ChapterInfo[] chapters = catalog.getChapterPage(url, book.getBookId(), flag, null);
		if (chapters == null || row < 0 || row >= chapters.length || chapters[row] == null) {
			owner.uiHandler.sendEmptyMessage(1);
			return;
		}
		ChapterInfo chapter = chapters[row];
		owner.chapterInfo = chapter;
		String path = OnlineLoader.getChapterPath(chapter);
		String local = CatalogUrlBuilder.findLocalFile(path);
		if (local == null && chapter.isChargeable() && chapter.getPrice() > 0) {
			owner.payTitle = bookName;
			owner.payChapterId = path;
			owner.workHandler.sendEmptyMessage(4);
			return;
		}
		if (local == null) {
			try {
				ResultMessage result = DownloadManager.create(HttpMethod.get).download(
						catalog.getPrevName() + OnlineLoader.getEncodeName(chapter), StoragePaths.resolve(path));
				if (result != null && result.getCode() == 0) {
					local = CatalogUrlBuilder.extractChapter(path, chapter.getChapterName());
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		if (local == null) {
			owner.uiHandler.sendEmptyMessage(1);
			return;
		}
		owner.localPath = local;
		owner.workHandler.sendEmptyMessage(2);
	}
}
