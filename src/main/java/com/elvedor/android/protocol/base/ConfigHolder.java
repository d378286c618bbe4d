package com.elvedor.android.protocol.base;

import com.elvedor.android.crypto.StringJoiner;

/**
 * Content of the login request: user name and password (both AES-encrypted and hex-encoded by
 * the caller) and the device id.
 */
public class ConfigHolder extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public String	userName	= "";
	public String	password	= "";
	public String	deviceId	= "";

	@Override
	public String toString()
	{
		return StringJoiner.join("UserName:" + userName + ",Password:" + password + ",DeviceID:" + deviceId, ",")
				.toString();
	}
}
