package com.elvedor.android.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elvedor.android.app.UserInfo;

public class DeviceUtils
{
	public static String getDeviceId()
	{
		Context context = ContextUtil.getContext();
		String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * The operator codes (MCC+MNC, e.g. 46001) of the SIM; a single -1 when there is none.
	 */
	public static int[] getOperatorCodes()
	{
		Context context = ContextUtil.getContext();
		TelephonyManager manager = context == null ? null
				: (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = manager == null ? null : manager.getSimOperator();
		if (TextUtils.isEmpty(operator) || !TextUtils.isDigitsOnly(operator))
		{
			return new int[] { -1 };
		}
		return new int[] { Integer.parseInt(operator) };
	}

	public static String getUserId()
	{
		return UserInfo.getInstance().mUserID;
	}
}
