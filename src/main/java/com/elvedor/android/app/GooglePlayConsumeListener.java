/*
 * Consume-finished listener for the Google Play billing flow. It logs every result and stops if
 * the helper is null or consumption failed. Only for the static test product
 * android.test.purchased does it show a fixed message through showErrorAndAlert.
 */
package com.elvedor.android.app;

import android.util.Log;

import com.elvedor.android.googleplay.IabHelper;
import com.elvedor.android.googleplay.IabResult;
import com.elvedor.android.googleplay.Purchase;

class GooglePlayConsumeListener implements IabHelper.OnConsumeFinishedListener {
	final i91PayChooseMoneyGooglePlayActivtiy activity;

	GooglePlayConsumeListener(i91PayChooseMoneyGooglePlayActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		Log.d("i91PayChooseMoneyGooglePlayActivtiy", "Consumption finished. Purchase: " + purchase
				+ ", result: " + result);
		if ((activity.mHelper == null) || (!result.isSuccess())) {
			return;
		}
		if (purchase.getSku().equals("android.test.purchased")) {
			activity.showErrorAndAlert("成功购买");
		}
	}
}
