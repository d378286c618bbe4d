package com.qd.smreader.zone.loder;

import com.qd.smreader.zone.novelzone.ChapterRange;

/**
 * Asks the chapter screen to reload its list, or to start a download of a type (0 free chapters,
 * 1 the list, 2 and 4 the whole book, others a batch) for the offer in query.
 */
public interface RetryCallback {
	void onLoaded();

	void onResult(int type, String query, ChapterRange range);
}
