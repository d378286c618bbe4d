/*
 * Runs when the dispatcher resolves a readbyte action for FormLoader. It deletes any cached file
 * for the page, fetches the page with the pagination query added, and stores the returned Future
 * under the tab's key in the loader's pendingRequests. The result goes to a FormPageCallback built
 * from the same pagination, listener and key, which removes that entry when it finishes.
 */
package com.qd.smreader.zone.style;

import android.content.ContentValues;
import android.text.TextUtils;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.zone.ndaction.DataActionCallback;
import com.qd.smreader.zone.ndaction.ActionParams;

import java.io.File;
import java.util.concurrent.Future;

final class ReadByteCallback implements DataActionCallback {
	final FormLoader loader;
	private final NdDataHandler source;
	private final ContentValues values;
	private final ExtendPagination pagination;
	private final PageLoadListener listener;
	private final String requestKey;
	ReadByteCallback(FormLoader loader, NdDataHandler source,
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
			// The file is deleted only when it exists as a regular file, so no earlier page stays
			// at this path; the path is still passed to the fetch.
			if (!TextUtils.isEmpty(cachePath)) {
				File cacheFile = new File(cachePath);
				if (cacheFile.exists() && cacheFile.isFile()) {
					cacheFile.delete();
				}
			}
			// values holds pi and ps from FormLoader, so the URL carries the page number and size.
			String action = StyleHelper.buildUrlWithParams(params.getUrl(), values);
			final Future<?> pendingTask = source.fetchAsyncWithTag(RequestType.ACT, msgId, action, NdStyleFormData.class, null, cachePath, new FormPageCallback(loader, pagination, listener, requestKey), true);
			// The stored Future is what makes loadForm skip this tab until the fetch completes.
			if (loader.pendingRequests != null) {
				loader.pendingRequests.put(requestKey, pendingTask);
			}
		}
		// Returns true even when no source is set and nothing was fetched.
		return true;
	}
}
