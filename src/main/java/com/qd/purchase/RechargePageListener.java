/*
 * Result listener that opens ShowInfoBrowserActivity on the recharge URL from the zone config once
 * a pull succeeds; errors are ignored, so a failed pull opens nothing.
 */
package com.qd.purchase;

import android.content.Intent;

import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.style.StyleFormManager;

final class RechargePageListener implements ResultListener {
	final PurchaseFlow owner;

	RechargePageListener(PurchaseFlow purchaseFlow) {
		super();
		this.owner = purchaseFlow;
	}

	@Override
	public final void onError(int code, int error, RequestParams params) {
		// Do nothing.
	}

	@Override
	public final void onPulled(int code, Object extra, RequestParams params) {
		// The URL is read from StyleFormManager at callback time and passed under the extra key
		// code_visit_url.
		Intent intent = new Intent(owner.activity, ShowInfoBrowserActivity.class);
		intent.putExtra("code_visit_url", StyleFormManager.getZoneConfig().cmReadRechargeUrl);
		owner.activity.startActivity(intent);
	}

}
