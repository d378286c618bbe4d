/*
 * After the inventory query, walks the activity's AmountLimits in order. It starts an asynchronous
 * consume of the first ItemID that has an owned purchase accepted by verifyPurchase, and that
 * consume reports to mConsumeFinishedListener. A failed query or an empty list does nothing.
 */
package com.elvedor.android.app;

import com.elvedor.android.googleplay.IabHelper;
import com.elvedor.android.googleplay.IabResult;
import com.elvedor.android.googleplay.Inventory;
import com.elvedor.android.googleplay.Purchase;
import com.elvedor.android.util.AmountLimit;

class GooglePlayInventoryListener implements IabHelper.QueryInventoryFinishedListener {
	final i91PayChooseMoneyGooglePlayActivtiy activity;

	GooglePlayInventoryListener(i91PayChooseMoneyGooglePlayActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if (result.isFailure()) {
			return;
		}
		if (activity.payInfo.AmountLimits.size() == 0) {
			return;
		}
		// consume the first owned purchase that passes verification
		for (int i = 0;; i++) {
			// The loop has no condition of its own; this bound ends it when no item qualifies.
			if (i >= activity.payInfo.AmountLimits.size()) {
				return;
			}
			AmountLimit mAmountLimit = (AmountLimit) activity.payInfo.AmountLimits.get(i);
			Purchase mPurchase = inventory.getPurchase(mAmountLimit.ItemID);
			if ((mPurchase != null) && (activity.verifyPurchase(mPurchase))) {
				try {
					activity.mHelper.consumeAsync(inventory.getPurchase(mAmountLimit.ItemID),
							activity.mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException mAsyncInProgressException) {
					mAsyncInProgressException.printStackTrace();
				}
				// Returns after the first attempt, even if consumeAsync threw, so at most one
				// purchase is consumed per query.
				return;
			}
		}
	}
}
