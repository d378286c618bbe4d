package com.elvedor.android.protocol.base;

import com.elvedor.android.crypto.StringJoiner;

public class TokenRequestBody extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public String	token	= "";

	@Override
	public String toString()
	{
		return StringJoiner.join("LoginToken:" + token, ",").toString();
	}
}
