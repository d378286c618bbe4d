package com.qd.smreader.wxapi;

import com.qd.smreader.ApplicationInit;
import com.qd.smreaderlib.util.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * <pre>
 * @Description(功能描述): 微信API管理器
 * </pre>
 */
public final class WXApiManager
{
	public static WXApiManager getInstance()
	{
		return WXApiManagerHolder.INSTANCE;
	}

	private IWXAPI	api;

	/**
	 * Creation errors are logged and leave api null, so both checks below then return false.
	 */
	private WXApiManager()
	{
		try
		{
			api = WXAPIFactory.createWXAPI(ApplicationInit.appContext, WeixinShare.appId);
		}
		catch (Exception e)
		{
			Logger.e(e);
		}
	}

	WXApiManager(byte b)
	{
		this();
	}

	/**
	 * @Description: api是否可用,微信本地客户端安装情况
	 * @return true:安装，false:未安装
	 */
	public final boolean isSupported()
	{
		return api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/**
	 * The WeChat client is on this device: the sign-in tells the server so.
	 */
	public final boolean isWeixinClient()
	{
		return isSupported();
	}

	/**
	 * 微信朋友圈是否可用
	 * @return true:可用，false:不可用
	 */
	public final boolean isTimelineSupported()
	{
		// Also requires the value from getWXAppSupportAPI to be at least 553779201.
		return api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI() && api.getWXAppSupportAPI() >= 553779201;
	}
}
