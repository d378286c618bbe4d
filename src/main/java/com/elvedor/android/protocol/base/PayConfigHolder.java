package com.elvedor.android.protocol.base;

import com.qd.smreader.common.BaseUrlProvider;

/**
 * The merchant data of the current pay flow and the addresses of the pay server. The server's
 * host and port come from the app's server setting (asset server.properties).
 */
public class PayConfigHolder
{
	public static long		appId				= 0;
	public static long		merchantId			= 0;
	public static long		defaultMerchantId	= 100;
	public static long		merchandiseId		= 0;
	public static String	merchandiseName		= "";
	public static String	version				= "";
	public static String	channelId			= "";
	public static String	weiXinKey			= "";
	public static String	l10n				= "";
	public static boolean	usePayType			= false;
	/** given by the server with the pay configuration */
	public static String	sessionId			= "";

	public static String	payUrl				= "";
	public static String	helpPageUrl			= "";
	public static String	agreementPageUrl	= "";

	static
	{
		setInnerNet(false);
	}

	/**
	 * Chooses the server: the inner net one is the test installation of the pay server, named
	 * pay.inner.port in the server setting (the normal one when absent).
	 */
	public static void setInnerNet(boolean innerNet)
	{
		String host = BaseUrlProvider.getSetting("host");
		String port = BaseUrlProvider.getSetting(innerNet ? "pay.inner.port" : "pay.port");
		if (port == null || port.length() == 0)
		{
			port = BaseUrlProvider.getSetting("pay.port");
		}
		String base = (host == null || host.length() == 0) ? "" : "http://" + host
				+ (port == null || port.length() == 0 ? "" : ":" + port) + "/";
		payUrl = base + "pay/Api.ashx";
		helpPageUrl = base + "pay/Help.aspx";
		agreementPageUrl = base + "pay/Agreement.aspx";
	}
}
