/*
 * Pay screen that buys the selected amount's item through Google Play in-app billing. onCreate
 * hides the free amount input and, only when the Play Store package is installed, creates an
 * IabHelper and starts its setup, so mHelper stays null otherwise. A pay click launches the
 * purchase flow for selectedItemId with request code 10001, whose result reaches the helper
 * through onActivityResult and then mPurchaseFinishedListener. reportPurchase turns a purchase
 * into an order by adopting its SKU as selectedItemId before startPay. The amount list comes from
 * the payType and payId of PayErrorCodes.ERROR_LIMIT_DAILY, and onDestroy unregisters the receiver
 * and disposes the helper.
 */
package com.elvedor.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvedor.android.googleplay.IabBroadcastReceiver;
import com.elvedor.android.googleplay.IabBroadcastReceiver.IabBroadcastListener;
import com.elvedor.android.googleplay.IabHelper;
import com.elvedor.android.googleplay.IabHelper.IabAsyncInProgressException;
import com.elvedor.android.googleplay.Purchase;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.ErrorCode;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.PayErrorCodes;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

public class i91PayChooseMoneyGooglePlayActivtiy extends i91PayChooseMoneyActivtiy implements IabBroadcastListener {
	IabHelper mHelper;
	IabBroadcastReceiver mBroadcastReceiver;

	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new GooglePlayInventoryListener(
			i91PayChooseMoneyGooglePlayActivtiy.this);

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new GooglePlayConsumeListener(
			i91PayChooseMoneyGooglePlayActivtiy.this);
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new GooglePlayPurchaseListener(this);

	@Override
	protected String getPayTypeKey() {
		return "googleplay";
	}

	/** Reads the developer payload of a purchase; every purchase is accepted. */
	boolean verifyPurchase(Purchase purchase) {
		purchase.getDeveloperPayload();
		return true;
	}

	@Override
	protected String getPayTypeName() {
		return "GooglePlay";
	}

	@Override
	protected String getLayoutKey() {
		return "i91pay_googleplay";
	}

	@Override
	protected void onPayClicked() {
		// 判断手机是否支持GooglePlay
		if (!NetworkUtil.isAppInstalled((Context) i91PayChooseMoneyGooglePlayActivtiy.this, "com.android.vending")) {
			ToastUtil.show(ResourceUtil.getResourceId(this.getApplication(), "string", "no_suppurt_google"));
			return;
		}

		// Nothing is bought until a row has supplied an item id.
		if (null == selectedItemId || TextUtils.equals(selectedItemId, "")) {
			return;
		}

		try {
			// Only one helper operation may run at a time; a second launch while one is pending is
			// caught and only logged.
			mHelper.launchPurchaseFlow(this, selectedItemId, 10001, mPurchaseFinishedListener, "");
		} catch (IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	void showErrorAndAlert(String msg) {
		Log.e("i91PayChooseMoneyGooglePlayActivtiy", "**** TrivialDrive Error: " + msg);
		showAlertDialog("Error: " + msg);
	}

	void showAlertDialog(String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(msg);
		bld.setNeutralButton("OK", null);
		Log.d("i91PayChooseMoneyGooglePlayActivtiy", "Showing alert dialog: " + msg);
		bld.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Without a helper the result is dropped without reaching the parent; otherwise results
		// the helper does not claim go to super.
		if (mHelper == null)
			return;

		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View inputLayout = findViewById(ResourceUtil.getResourceId(getApplication(), "id",
				"choosemoney_input_layout"));
		// The inflated layout must contain this id, or this call throws.
		inputLayout.setVisibility(View.GONE);

		if (NetworkUtil.isAppInstalled((Context) i91PayChooseMoneyGooglePlayActivtiy.this, "com.android.vending")) {
			mHelper = new IabHelper(this, base64EncodedPublicKey);

			mHelper.enableDebugLogging(false);

			mHelper.startSetup(new GooglePlaySetupListener(i91PayChooseMoneyGooglePlayActivtiy.this));
		}
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}

		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
	}

	@Override
	protected ChooseMoneyInfo getPayInfo() {
		ErrorCode ec = PayErrorCodes.ERROR_LIMIT_DAILY;
		if (ec == null) {
			return null;
		}
		return AppConfig.getInstance().getPayInfo(ec.payType, ec.payId);
	}

	/** Tells the pay server of a Play purchase: an order of the channel for the purchased item. */
	void reportPurchase(int payType, int payId, Purchase purchase) {
		// The purchased SKU replaces whatever row was selected before, so the order names the
		// bought item.
		selectedItemId = purchase.getSku();
		startPay(payType, payId);
	}

	// Re-queries the inventory when a broadcast is received
	@Override
	public void receivedBroadcast() {
		try {
			// Needs mHelper, which exists only after a Play Store install was found in onCreate; a
			// pending operation turns into an error dialog.
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabAsyncInProgressException e) {
			showErrorAndAlert("Error querying inventory. Another async operation in progress.");
		}
	}
}
