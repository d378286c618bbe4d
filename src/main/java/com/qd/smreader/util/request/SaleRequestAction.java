/*
 * Turns a resolved read-byte action into a sale-data request. onAction expands the action's URL
 * and keys the cache on both the action number and the action's key, so different sale addresses
 * cache apart. It then starts an NdSaleData fetch that reports to the stored listener.
 */
package com.qd.smreader.util.request;

import com.qd.netprotocol.NdSaleData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.ndaction.DataActionCallback;
import com.qd.smreader.zone.ndaction.ActionParams;

final class SaleRequestAction implements DataActionCallback {
	private final NdDataHandler request;// 请求对象
	private final ResultListener callback;// 回调函数

	SaleRequestAction(NdDataHandler request, ResultListener callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	public final boolean onAction(int action, ActionParams actionParams) {
		if (actionParams != null && request != null) {
			String url = actionParams.getUrl();
			url = UrlBuilder.buildUrl(url);
			String cacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, action, null, actionParams.getKey(),
					NdSaleData.class);
			request.fetchAsyncWithTag(RequestType.ACT, action, url, NdSaleData.class, null, cacheKey, callback, false);
		}
		// Returns true even when params or handler are null and nothing is fetched.
		return true;
	}
}
