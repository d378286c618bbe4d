package com.elvedor.android.protocol.account;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

/**
 * Content of the phone registration steps: the number, the code sent to it by SMS and, at the
 * end, the password (AES-encrypted and hex-encoded by the caller).
 */
public class PhoneRegisterContent extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public String	phone		= "";
	public String	code		= "";
	public String	password	= "";

	@Override
	public String toString()
	{
		return StringJoiner.join("Phone:" + phone + ",Code:" + code + ",Password:" + password, ",").toString();
	}
}
