/*
 * Carries the user, date and paging fields of an order-list request and renders them as
 * "Key:value" text passed through StringJoiner.join.
 */
package com.elvedor.android.protocol.pay;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

/**
 * users order list content
 */
public class OrderListContent extends RequestContentBase
{
	final OrderListRequest owner;

	public OrderListContent(OrderListRequest request)
	{
		owner = request;
	}

	public long		userId		= 0;
	public String	date		= "";
	public int		pageSize	= 0;
	public int		pageIndex	= 0;

	@Override
	public String toString()
	{
		String ret = null;;

		try
		{
			// For userId 42, date "", pageSize 10 and pageIndex 1, the text joined is
			// "UserID:42,Date:,PageSize:10,PageIndex:1"; if anything here throws, the method
			// returns null.
			ret = StringJoiner.join(
					("UserID:" + userId 
					+ ",Date:" + date 
					+ ",PageSize:" + pageSize
					+ ",PageIndex:" + pageIndex), ",").toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}
}
