package com.elvedor.android.app;

import android.content.DialogInterface;

import com.elvedor.android.util.ResourceUtil;

class ChinaMobileSmsCodeDialogListener implements DialogInterface.OnClickListener {
	final i91PayChinaMobileSmsVerifyCodeActivity activity;
	private final String smsText;

	ChinaMobileSmsCodeDialogListener(i91PayChinaMobileSmsVerifyCodeActivity activity, String os) {
		this.activity = activity;
		smsText = os;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String mPrefix = activity.getString(ResourceUtil.getId(activity.getApplication(), "string",
				"i91pay_chinamobile_smscode_prefix"));
		// mPos is the index just past the first occurrence of the prefix in the text. A
		// 4-character prefix at index 0 gives characters 4 to 6.
		int mPos = smsText.indexOf(mPrefix) + mPrefix.length();
		// the verification code is the three characters right after the prefix
		if (smsText.contains(mPrefix) && smsText.length() >= mPos + 3) {
			// The text must hold at least three characters after the prefix, or substring throws.
			activity.verifyCodeEdit.setText(smsText.substring(mPos, mPos + 3));
		}
	}
}
