package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestBase;

/**
 * The orders of one app (120009).
 */
public class PayRequestBase extends RequestBase
{
	public PayRequestBase()
	{
		content = new AppOrderListContent();
		requestId = 120009;
		header.commandId = 120009;
	}
}
