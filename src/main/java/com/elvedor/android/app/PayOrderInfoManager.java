package com.elvedor.android.app;

public class PayOrderInfoManager
{
	private static PayOrderInfoManager	instance	= null;

	private final i91PayOrderInfo		payOrderInfo	= new i91PayOrderInfo();

	public static synchronized PayOrderInfoManager getPayOrderInfoManager()
	{
		if (instance == null)
		{
			instance = new PayOrderInfoManager();
		}
		return instance;
	}

	public i91PayOrderInfo getPayOrderInfo()
	{
		return payOrderInfo;
	}
}
