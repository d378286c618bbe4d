package com.elvedor.android.protocol.pay;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestBase;
import com.elvedor.android.protocol.base.RequestContentBase;

/**
 * The state of an order, by the cooperator's order serial (120010).
 */
public class PayQueryRequest extends RequestBase
{
	public static class Content extends RequestContentBase
	{
		private static final long	serialVersionUID	= 1L;

		public String	CooperatorOrderSerial	= "";

		@Override
		public String toString()
		{
			return StringJoiner.join("CooperatorOrderSerial:" + CooperatorOrderSerial, ",").toString();
		}
	}

	public PayQueryRequest()
	{
		content = new Content();
		requestId = 120010;
		header.commandId = 120010;
	}
}
