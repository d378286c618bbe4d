package com.qd.smreader.zone.loder;

import android.text.TextUtils;

import com.qd.netprotocol.NdSaleData;
import com.qd.smreader.zone.sessionmanage.SessionManager;

/**
 * The sale offers last fetched, kept for the session that fetched them.
 */
public final class SaleDataLoader {
	private static final SaleDataLoader INSTANCE = new SaleDataLoader();

	private NdSaleData saleData;
	private String sessionId;

	private SaleDataLoader() {
	}

	public static SaleDataLoader getInstance() {
		return INSTANCE;
	}

	public final synchronized void reset() {
		saleData = null;
		sessionId = null;
	}

	public final synchronized void setSaleData(NdSaleData data) {
		saleData = data;
		sessionId = SessionManager.getSessionId();
	}

	public final synchronized NdSaleData getSaleData() {
		return saleData;
	}

	/**
	 * Whether offers were fetched for this session.
	 */
	public final synchronized boolean hasSaleData(String currentSessionId) {
		return saleData != null && TextUtils.equals(sessionId, currentSessionId);
	}

	/**
	 * Whether the offers held were made for a reader of this VIP state.
	 */
	public final synchronized boolean isSaleDataValid(boolean vip) {
		return saleData != null && saleData.isVip == (vip ? 1 : 0);
	}
}
