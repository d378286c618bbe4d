/*
 * Once billing setup succeeds, starts the asynchronous inventory query that feeds
 * mGotInventoryListener. A failed setup does nothing, and an IabAsyncInProgressException is only
 * printed.
 */
package com.elvedor.android.app;

import com.elvedor.android.googleplay.IabHelper;
import com.elvedor.android.googleplay.IabResult;

class GooglePlaySetupListener implements IabHelper.OnIabSetupFinishedListener {
	final i91PayChooseMoneyGooglePlayActivtiy activity;

	GooglePlaySetupListener(i91PayChooseMoneyGooglePlayActivtiy activity) {
		this.activity = activity;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			try {
				activity.mHelper.queryInventoryAsync(activity.mGotInventoryListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		}
	}
}
