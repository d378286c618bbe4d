/*
 * Handles the 1028 call-up reply. If the server's VIP flag disagrees with the session, or cached
 * sale data is not valid for that flag, the session takes the server flag and sale data is fetched
 * again, reporting to a new SaleCallback.
 */
package com.qd.smreader.util.request;

import com.qd.netprotocol.NdCallUpData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.loder.SaleDataLoader;
import com.qd.smreader.zone.sessionmanage.SessionManager;

/**
 * @see {@link ResultListener} 1028接口的回调
 */
final class CallUpCallback implements ResultListener {
	private final ResultListener delegate = null;

	@Override
	public final void onPulled(int act, Object data, RequestParams extras) {
		NdCallUpData callUpData = (NdCallUpData) data;
		if (delegate != null) {
			delegate.onPulled(act, callUpData, extras);
		}
		boolean bVip = SessionManager.isVip();
		// The server sends 1 for VIP; any other value counts as not VIP.
		boolean serverVip = callUpData.isVip == 1;
		// Either condition alone forces a refresh, so a matching flag still refetches when
		// SaleDataLoader reports its data invalid.
		if (bVip != serverVip || !SaleDataLoader.getInstance().isSaleDataValid(serverVip)) {
			SessionManager.getInstance().setVip(serverVip);
			RequestHelper.requestSaleData(new NdDataHandler(), new SaleCallback(this));
		}
	}

	@Override
	public final void onError(int act, int msgCode, RequestParams extras) {
		if (delegate != null) {
			delegate.onError(act, msgCode, extras);
		}
	}

}
