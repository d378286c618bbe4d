package com.elvedor.android.protocol.pay;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

public class FeedbackContent extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public long		userId	= 0;
	public String	content	= "";

	@Override
	public String toString()
	{
		return StringJoiner.join("UserID:" + userId + ",Content:" + content, ",").toString();
	}
}
