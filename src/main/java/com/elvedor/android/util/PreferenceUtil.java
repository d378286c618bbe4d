package com.elvedor.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values (last user, last amounts, last channel).
 */
public class PreferenceUtil
{
	static SharedPreferences preferences()
	{
		return ContextUtil.getContext().getApplicationContext()
				.getSharedPreferences("i91pay", Context.MODE_PRIVATE);
	}

	public static void save(String key, String value)
	{
		preferences().edit().putString(key, value).commit();
	}

	public static String get(String key)
	{
		return preferences().getString(key, "");
	}
}
