package com.elvedor.android.protocol.pay;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestBase;
import com.elvedor.android.protocol.base.RequestContentBase;

/**
 * The state of an order, by the order id the pay server gave it (120010).
 */
public class PayQueryRequest extends RequestBase
{
	public static class Content extends RequestContentBase
	{
		private static final long	serialVersionUID	= 1L;

		public long	OrderID	= 0;

		@Override
		public String toString()
		{
			return StringJoiner.join("OrderID:" + OrderID, ",").toString();
		}
	}

	public PayQueryRequest()
	{
		content = new Content();
		requestId = 120010;
		header.commandId = 120010;
	}
}
