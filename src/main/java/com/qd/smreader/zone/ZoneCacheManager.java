package com.qd.smreader.zone;

import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * The store's cache on the storage card: whether it can be used, when the cached catalogues were
 * last brought up to date, and the cleanup of downloads left behind.
 */
public final class ZoneCacheManager {
	/** Cached catalogues are refreshed in the background at most this often. */
	private static final long UPDATE_INTERVAL = 10 * 60 * 1000L;
	private static final String CATALOG_DIR = "/temp/CatalogCache1/";

	private static long lastUpdate;

	private ZoneCacheManager() {
	}

	public static boolean isAvailable() {
		return StoragePaths.isSdCardAvailable();
	}

	public static synchronized boolean isAutoUpdateEnabled() {
		return System.currentTimeMillis() - lastUpdate > UPDATE_INTERVAL;
	}

	public static synchronized void markUpdated() {
		lastUpdate = System.currentTimeMillis();
	}

	/**
	 * Deletes catalogue downloads that were never parsed (a parsed one is deleted at once); one
	 * younger than the update interval may still be in progress and stays.
	 */
	public static void clearCache() {
		long now = System.currentTimeMillis();
		File[] files = new File(StoragePaths.resolve(CATALOG_DIR)).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".xml") && now - file.lastModified() > UPDATE_INTERVAL) {
					file.delete();
				}
			}
		}
	}
}
