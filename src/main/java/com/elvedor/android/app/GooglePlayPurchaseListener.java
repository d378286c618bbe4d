/*
 * After a purchase flow completes, it goes on only if the helper is non-null, the result succeeded
 * and verifyPurchase accepts the purchase. It then reports the purchase with the code pair of
 * PayErrorCodes.ERROR_LIMIT_DAILY. The purchase is consumed asynchronously only when its SKU
 * matches the activity's itemId or is the static test product android.test.purchased.
 */
package com.elvedor.android.app;

import com.elvedor.android.googleplay.IabHelper;
import com.elvedor.android.googleplay.IabResult;
import com.elvedor.android.googleplay.Purchase;
import com.elvedor.android.util.ErrorCode;
import com.elvedor.android.util.PayErrorCodes;

class GooglePlayPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
	final i91PayChooseMoneyGooglePlayActivtiy activity;

	GooglePlayPurchaseListener(i91PayChooseMoneyGooglePlayActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if ((activity.mHelper == null) || (result.isFailure()) || (!activity.verifyPurchase(purchase))) {
			return;
		}
		ErrorCode mErrorCode = PayErrorCodes.ERROR_LIMIT_DAILY;
		activity.reportPurchase(mErrorCode.code, mErrorCode.detailCode, purchase);
		if ((purchase.getSku().equals(activity.itemId))
				|| (purchase.getSku().equals("android.test.purchased"))) {
			try {
				activity.mHelper.consumeAsync(purchase, activity.mConsumeFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	}
}
