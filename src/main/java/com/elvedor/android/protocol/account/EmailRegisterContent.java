package com.elvedor.android.protocol.account;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

/**
 * E-mail and password, both AES-encrypted and hex-encoded by the caller.
 */
public class EmailRegisterContent extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public String	email		= "";
	public String	password	= "";

	@Override
	public String toString()
	{
		return StringJoiner.join("Email:" + email + ",Password:" + password, ",").toString();
	}
}
