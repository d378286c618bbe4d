package com.elvedor.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Short messages of the SDK, shown in the current context.
 */
public class ToastUtil
{
	public static void show(String text)
	{
		Context context = ContextUtil.getContext();
		if (context != null && !TextUtils.isEmpty(text))
		{
			Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void show(int resId)
	{
		Context context = ContextUtil.getContext();
		if (context != null && resId != 0)
		{
			show(context.getString(resId));
		}
	}

	public static void showText(String text)
	{
		show(text);
	}

	public static void showToast(String text)
	{
		show(text);
	}

	public static void showToast(int resId)
	{
		show(resId);
	}

	public static void showToastRes(int resId)
	{
		show(resId);
	}

	public static void log(String text)
	{
		Log.d("i91pay", String.valueOf(text));
	}
}
