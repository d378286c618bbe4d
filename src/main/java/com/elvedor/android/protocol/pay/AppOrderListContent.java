package com.elvedor.android.protocol.pay;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

public class AppOrderListContent extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public long		appId		= 0;
	public long		userId		= 0;
	public String	startTime	= "";
	public int		pageSize	= 0;
	public int		pageIndex	= 0;

	@Override
	public String toString()
	{
		return StringJoiner.join("AppID:" + appId + ",UserID:" + userId + ",Date:" + startTime
				+ ",PageSize:" + pageSize + ",PageIndex:" + pageIndex, ",").toString();
	}
}
