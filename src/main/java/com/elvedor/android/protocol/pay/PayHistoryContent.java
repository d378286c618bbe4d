/*
 * Carries the user and paging fields of a pay-history request and renders them as "Key:value" text
 * through StringJoiner.join, returning null if that throws.
 */
package com.elvedor.android.protocol.pay;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

/**
 * users pay history content
 */
public class PayHistoryContent extends RequestContentBase
{
	final PayHistoryRequest owner;

	public PayHistoryContent(PayHistoryRequest request)
	{
		owner = request;
	}

	public long		userId		= 0;
	public int		pageSize	= 0;
	public int		pageIndex	= 0;

	@Override
	public String toString()
	{
		String ret = null;;

		try
		{
			// With userId 7, pageSize 20 and pageIndex 0, the joined text is
			// "UserID:7,PageSize:20,PageIndex:0".
			ret = StringJoiner.join(
					("UserID:" + userId + ",PageSize:" + pageSize + ",PageIndex:" + pageIndex)
					, ",").toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
}
