package com.elvedor.android.protocol.base;

/**
 * Connection settings of the pay server requests.
 */
public class ProtocolConfig
{
	private static ProtocolConfig	instance	= null;

	public int						connectTimeout	= 15000;
	public int						readTimeout		= 30000;

	public static synchronized ProtocolConfig getInstance()
	{
		if (instance == null)
		{
			instance = new ProtocolConfig();
		}
		return instance;
	}

	public ProtocolConfig getConfig()
	{
		return this;
	}
}
