package com.elvedor.android.protocol.base;

import com.elvedor.android.util.AppConfig;

/**
 * Versions and purchase text handed over by the host app, and the key data of the pay
 * configuration.
 */
public class ConfigManager
{
	private static ConfigManager	instance	= null;

	public String					appServerVer	= "";
	public String					appClientVer	= "";
	public String					buyItemInfo		= "";

	public static synchronized ConfigManager getInstance()
	{
		if (instance == null)
		{
			instance = new ConfigManager();
		}
		return instance;
	}

	public AppConfig.KeyInfo getConfig()
	{
		return AppConfig.getInstance().getConfig();
	}
}
