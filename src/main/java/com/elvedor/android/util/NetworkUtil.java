package com.elvedor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodManager;

import com.elvedor.android.app.AccountActivity;
import com.elvedor.android.app.BillActivity;
import com.elvedor.android.app.LoadingActivity;
import com.elvedor.android.app.PayResultActivity;
import com.elvedor.android.app.SettingActivity;
import com.elvedor.android.app.UserInfo;
import com.elvedor.android.app.WebViewActivity;
import com.elvedor.android.app.i91PayPersonalCenterActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the SDK's screens: network state, saved values, dates, sizes and a few screen
 * changes.
 */
public class NetworkUtil
{
	/** network state kept between isAvailable() and endCheck() */
	private static Boolean	checkedState	= null;

	public static boolean isNetworkAvailable()
	{
		Context context = ContextUtil.getContext();
		if (context == null)
		{
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The network state, asked once for a run of checks that endCheck() closes. */
	public static boolean isAvailable()
	{
		if (checkedState == null)
		{
			checkedState = Boolean.valueOf(isNetworkAvailable());
		}
		return checkedState.booleanValue();
	}

	public static void endCheck()
	{
		checkedState = null;
	}

	public static int dipToPx(float dip)
	{
		return (int) (dip * ContextUtil.getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Drawable loadDrawable(int resId)
	{
		return ContextUtil.getContext().getResources().getDrawable(resId);
	}

	/** A small label picture of the text, white on red, for the corner of a channel tile. */
	public static Bitmap textToBitmap(String text)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(dipToPx(10));
		paint.setColor(Color.WHITE);
		int padding = dipToPx(3);
		int width = (int) paint.measureText(text) + 2 * padding;
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int height = metrics.bottom - metrics.top + 2 * padding;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xD9, 0x3A, 0x2B));
		canvas.drawText(text, padding, padding - metrics.top, paint);
		return bitmap;
	}

	public static String readPreference(String key)
	{
		return PreferenceUtil.get(key);
	}

	public static String getPreference(String key)
	{
		return readPreference(key);
	}

	public static String getSavedString(String key)
	{
		return readPreference(key);
	}

	public static String getSavedValue(String key)
	{
		return readPreference(key);
	}

	public static String getValue(String key)
	{
		return readPreference(key);
	}

	public static void savePreference(String key, String value)
	{
		PreferenceUtil.save(key, value);
	}

	public static void saveValue(String key, String value)
	{
		savePreference(key, value);
	}

	public static boolean isAutoLogin(Context context)
	{
		return "1".equals(readPreference("autologin"));
	}

	public static void setAutoLogin(Context context, boolean autoLogin)
	{
		savePreference("autologin", autoLogin ? "1" : "0");
	}

	/** Counts the uses of a channel; the pay center lists the most used first. */
	public static void recordPayType(String name, int count)
	{
		String key = "paytype_" + name;
		int used = 0;
		try
		{
			used = Integer.parseInt(readPreference(key));
		}
		catch (NumberFormatException e)
		{
			used = 0;
		}
		savePreference(key, String.valueOf(used + count));
	}

	public static boolean isAppInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public static void installApk(Context context, String path)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void hideSoftInput(Activity activity)
	{
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null && activity.getCurrentFocus() != null)
		{
			manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/** Opens a page of the pay server in the SDK's web screen. */
	public static void openUrl(Context context, String url)
	{
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static void showPaySuccess(String message, Activity activity)
	{
		Intent intent = new Intent(activity, PayResultActivity.class);
		intent.putExtra("bSuccess", true);
		intent.putExtra("payResultMsg", message);
		activity.startActivityForResult(intent, 1000);
	}

	/**
	 * The tabs show another user's data from now on. Without a logged-in user, a screen asked to
	 * log in starts the loading screen (init, then auto-login or the login form) for result 9109.
	 */
	public static void refreshLoginState(Context context, boolean login)
	{
		i91PayPersonalCenterActivity.mDataCleared = true;
		BillActivity.mDataCleared = true;
		AccountActivity.mDataCleared = true;
		SettingActivity.mDataCleared = true;
		if (login && TextUtils.isEmpty(UserInfo.getInstance().mUserID) && context instanceof Activity)
		{
			Activity activity = (Activity) context;
			Intent intent = new Intent(activity, LoadingActivity.class);
			if (activity.getIntent().hasExtra("requestContent"))
			{
				intent.putExtra("requestContent", activity.getIntent().getSerializableExtra("requestContent"));
			}
			activity.startActivityForResult(intent, 9109);
		}
	}

	/** Starts the refresh of the user's balance and pay password state once the tabs are shown. */
	public static void afterViewsInit(Context context)
	{
		if (!TextUtils.isEmpty(UserInfo.getInstance().mUserID))
		{
			context.startService(new Intent(context, GetAccountInfoService.class));
		}
	}

	private static Date parse(String serverTime)
	{
		if (TextUtils.isEmpty(serverTime))
		{
			return null;
		}
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(serverTime.trim());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** "2014-03-05 18:20:00" as date and time in the user's format. */
	public static String formatDateTime(String serverTime, Context context)
	{
		Date date = parse(serverTime);
		if (date == null)
		{
			return serverTime == null ? "" : serverTime;
		}
		return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
	}

	public static String formatTime(String serverTime, Context context)
	{
		Date date = parse(serverTime);
		return date == null ? (serverTime == null ? "" : serverTime) : DateFormat.getTimeFormat(context).format(date);
	}

	public static String formatMonth(String serverTime, Context context)
	{
		Date date = parse(serverTime);
		return date == null ? (serverTime == null ? "" : serverTime)
				: new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
	}
}
