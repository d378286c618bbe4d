package com.qd.smreader.zone.novelzone;

import android.net.Uri;
import android.text.TextUtils;

import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;
import com.qd.smreader.util.file.AssetCopier;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Addresses of a book's catalogue pages and chapter files, and the local files of its chapters.
 * The book last opened from a user action is kept until reset.
 */
public final class CatalogUrlBuilder {
	private static final String PAGE_INDEX = "pi";
	private static final String PAGE_SIZE = "ps";
	private static final int PAGE_ROWS = 10000;

	private static CatalogUrlBuilder instance;

	private final String bookId;
	private final String url;
	private final String siteId;
	private final String bookName;
	private int chapterIndex;

	private CatalogUrlBuilder(String bookId, String url, String siteId, String bookName) {
		this.bookId = bookId;
		this.url = url;
		this.siteId = siteId;
		this.bookName = bookName;
	}

	public static CatalogUrlBuilder create(String bookId, String url, String siteId, String bookName) {
		instance = new CatalogUrlBuilder(bookId, url, siteId, bookName);
		return instance;
	}

	public static CatalogUrlBuilder getInstance() {
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public final void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	/**
	 * The catalogue page that holds the chapter set last.
	 */
	public final String getChaptersUrl() {
		return buildUrl(url, null, bookId, bookName, siteId, chapterIndex / PAGE_ROWS + 1, PAGE_ROWS);
	}

	public final String getBookName() {
		return bookName;
	}

	/**
	 * The catalogue address of one page: pi is the page, ps the rows of a page.
	 */
	public static String buildUrl(String chaptersUrl, Book book, String bookId, String bookName, String siteId, int page, int pageSize) {
		String result = setParam(chaptersUrl, PAGE_INDEX, String.valueOf(page));
		return setParam(result, PAGE_SIZE, String.valueOf(pageSize));
	}

	/**
	 * The catalogue address that asks only for what came after the chapters held, at this version.
	 */
	public static String buildUpdateUrl(String chaptersUrl, int chapterCount, int version) {
		String result = setParam(chaptersUrl, "startindex", String.valueOf(chapterCount));
		return setParam(result, "ver", String.valueOf(version));
	}

	private static String setParam(String address, String name, String value) {
		if (address == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		int query = address.indexOf('?');
		if (query < 0) {
			builder.append(address).append('?');
		} else {
			builder.append(address, 0, query + 1);
			for (String pair : address.substring(query + 1).split("&")) {
				if (pair.length() > 0 && !pair.startsWith(name + "=")) {
					builder.append(pair).append('&');
				}
			}
		}
		return builder.append(name).append('=').append(value).toString();
	}

	/**
	 * The chapter file's name on the server, below the catalogue's base address.
	 */
	public static String getChapterUrl(ChapterInfo chapter) {
		return chapter == null ? null : chapter.getChapterTitle();
	}

	/**
	 * The whole address of the chapter file, when its catalogue is cached.
	 */
	public static String buildChapterUrl(ChapterInfo chapter) {
		BookDetail catalog = CatalogCacheHolder.cache.getCatalog(chapter.getName(), chapter.getSummary());
		String base = catalog == null || catalog.getTitle() == null ? "" : catalog.getTitle();
		return base + OnlineLoader.getEncodeName(chapter);
	}

	/**
	 * The path of the chapter's text once its zip is unpacked.
	 */
	public static String buildPath(String path) {
		return path != null && path.endsWith(".zip") ? path.substring(0, path.length() - 4) + ".txt" : path;
	}

	/**
	 * The chapter's readable file on disk, or null when it isn't downloaded.
	 */
	public static File getCacheFile(ChapterInfo chapter) {
		String found = findLocalFile(OnlineLoader.getChapterPath(chapter));
		return found == null ? null : new File(found);
	}

	/**
	 * The readable file (.txt or .gif) of a chapter's storage path, as a full path, or null.
	 */
	public static String findLocalFile(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return null;
		}
		String base = fileName.endsWith(".zip") ? fileName.substring(0, fileName.length() - 4) : null;
		String[] candidates = base == null ? new String[] { fileName } : new String[] { base + ".txt", base + ".gif" };
		for (String candidate : candidates) {
			File file = new File(StoragePaths.resolve(candidate));
			if (file.isFile() && file.length() > 0) {
				return file.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * Unpacks a downloaded chapter zip beside itself (.txt, or .gif for a picture chapter) and
	 * returns the full path of the readable file; null when there is none.
	 */
	public static String extractChapter(String path, String chapterName) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		if (!path.endsWith(".zip")) {
			return findLocalFile(path);
		}
		File zip = new File(StoragePaths.resolve(path));
		if (!zip.isFile()) {
			return findLocalFile(path);
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				String ext = entry.getName().toLowerCase().endsWith(".gif") ? ".gif" : ".txt";
				File target = new File(zip.getAbsolutePath().substring(0, zip.getAbsolutePath().length() - 4) + ext);
				AssetCopier.copy(zipFile.getInputStream(entry), target);
				zipFile.close();
				zipFile = null;
				zip.delete();
				return target.getAbsolutePath();
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		return null;
	}
}
