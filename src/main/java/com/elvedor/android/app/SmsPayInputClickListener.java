/*
 * Shared click handler for the confirm and cancel buttons, told apart by the Integer tag on the
 * clicked view. Confirm rejects an empty phone number with a toast. Otherwise it saves the number
 * under "lastphonenumber" and, when a payItem is set, calls access$2800 with its PayType and
 * PayId. Cancel finishes the activity.
 */
package com.elvedor.android.app;

import android.text.TextUtils;
import android.view.View;

import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

class SmsPayInputClickListener implements View.OnClickListener {
	final i91PayCenterSmsPayInputActivity activity;

	SmsPayInputClickListener(i91PayCenterSmsPayInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Every view wired to this listener must carry an Integer tag.
		int mId = ((Integer) view.getTag()).intValue();
		if (mId == activity.confirmTag) {
			if (TextUtils.isEmpty(activity.phoneEdit.getText().toString())) {
				ToastUtil.showText(activity.getString(ResourceUtil.getId(activity.getApplication(), "string", "i91pay_phone_empty")));
			} else {

				NetworkUtil.saveValue("lastphonenumber", activity.phoneEdit.getText().toString());

				if (activity.payItem != null) {
					int mPayType = activity.payItem.PayType;
					int mPayID = activity.payItem.PayId;

					activity.access$2800(activity, mPayType, mPayID);
				}
			}
		} else if (mId == activity.cancelTag) {
			activity.finish();
		}
	}
}
