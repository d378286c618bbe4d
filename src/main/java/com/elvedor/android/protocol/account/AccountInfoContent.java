package com.elvedor.android.protocol.account;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

public class AccountInfoContent extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public String	userId	= "";

	@Override
	public String toString()
	{
		return StringJoiner.join("UserID:" + userId, ",").toString();
	}
}
