package com.elvedor.android.protocol.base;

/**
 * Kinds of data requested through RequestSender.requestData.
 */
public final class RequestType
{
	/** the merchant's pay configuration: channels, amounts, keys */
	public static final int	PAY_INIT	= 100001;

	private RequestType()
	{
	}
}
