package com.elvedor.android.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elvedor.android.protocol.base.PayConfigHolder;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

import java.io.File;

/**
 * The settings tab: clear the cache, about the SDK, the service hotline, feedback and log out.
 */
public class SettingActivity extends BaseActivity
{
	public static boolean	mDataCleared	= false;

	private View.OnClickListener	clickListener	= new SettingClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "layout", "i91pay_setting"));
		initTitleBar();
		setTitleText(getString(ResourceUtil.getResourceId(this, "string", "i91pay_setting_title")));
		findViewById(R.color.com_tenpay_back_btn_bg_pressed).setOnClickListener(clickListener);
		findViewById(R.color.com_tenpay_info_bg).setOnClickListener(clickListener);
		findViewById(R.color.com_tenpay_info_vertical_divider).setOnClickListener(clickListener);
		findViewById(R.color.com_tenpay_form_hint).setOnClickListener(clickListener);
		findViewById(R.color.com_tenpay_form_edit_hint).setOnClickListener(clickListener);
		mDataCleared = false;
	}

	/** Deletes the cached files (pages, pictures) of the app. */
	final void checkCacheCleared()
	{
		deleteFiles(getCacheDir());
		ToastUtil.show(getString(ResourceUtil.getResourceId(this, "string", "i91pay_cache_cleared")));
	}

	private static void deleteFiles(File dir)
	{
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				deleteFiles(files[i]);
			}
			files[i].delete();
		}
	}

	final void openImprint()
	{
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getString(ResourceUtil.getResourceId(this, "string", "i91pay_imprint")));
		intent.putExtra("url", PayConfigHolder.helpPageUrl);
		startActivity(intent);
	}

	final void dialHotline()
	{
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ getString(ResourceUtil.getResourceId(this, "string", "i91pay_hotline"))));
		startActivity(intent);
	}

	final void openFeedback()
	{
		startActivity(new Intent(this, FeedBackActivity.class));
	}

	/** Forgets the user and the saved password; the main screen asks for a login again. */
	final void logout()
	{
		UserInfo user = UserInfo.getInstance();
		user.mUserID = "";
		user.mUserName = "";
		user.mLoginToken = "";
		user.mAccountTotalMoney = 0;
		user.mCurrentVipLevel = 0;
		user.mAvoidPasswordStatus = 0;
		user.mAvoidPasswordMoney = 0;
		user.mPayPasswordStatus = 0;
		user.mOpenAccountStatus = 0;
		NetworkUtil.savePreference("password", "");
		NetworkUtil.setAutoLogin(this, false);
		NetworkUtil.refreshLoginState(getParent() != null ? getParent() : this, true);
	}
}
