/*
 * Handles a readcomment action dispatched by FormLoader in the same way the readbyte path does:
 * any cached file for the page is removed, the page is fetched with its pi and ps query, and the
 * Future is kept under the tab's key. A FormPageCallback sharing this pagination, listener and key
 * applies the result and clears that key afterwards.
 */
package com.qd.smreader.zone.style;

import android.content.ContentValues;
import android.text.TextUtils;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.DataActionCallback;

import java.io.File;
import java.util.concurrent.Future;

final class ReadCommentCallback implements DataActionCallback {
	final FormLoader loader;
	private final NdDataHandler source;
	private final ContentValues values;
	private final ExtendPagination pagination;
	private final PageLoadListener listener;
	private final String requestKey;
	ReadCommentCallback(FormLoader loader, NdDataHandler source,
			ContentValues values, ExtendPagination pagination,
			PageLoadListener listener, String requestKey) {
		this.loader = loader;
		this.source = source;
		this.values = values;
		this.pagination = pagination;
		this.listener = listener;
		this.requestKey = requestKey;
	}

	@Override
	public final boolean onAction(int msgId, ActionParams params) {
		if (source != null) {
			String cachePath = NdDataHandler.buildCacheKey(RequestType.ACT, msgId, null, params.getKey(), NdStyleFormData.class);
			// An empty cache path skips the deletion, and the file is removed only when it exists
			// as a regular file.
			if (!TextUtils.isEmpty(cachePath)) {
				File cacheFile = new File(cachePath);
				if (cacheFile.exists() && cacheFile.isFile()) {
					cacheFile.delete();
				}
			}
			// The pi and ps pair built by FormLoader is added to the action URL here.
			String action = StyleHelper.buildUrlWithParams(params.getUrl(), values);
			final Future<?> pendingTask = source.fetchAsyncWithTag(RequestType.ACT, msgId, action, NdStyleFormData.class, null, cachePath, new FormPageCallback(loader, pagination, listener, requestKey), true);
			// Storing the task under requestKey makes further loadForm calls for this tab wait
			// until it is done.
			if (loader.pendingRequests != null) {
				loader.pendingRequests.put(requestKey, pendingTask);
			}
		}
		// true is returned whether or not a fetch was started.
		return true;
	}
}
