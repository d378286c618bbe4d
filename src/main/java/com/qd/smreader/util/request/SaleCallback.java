/*
 * Stores sale data fetched after a call-up reply into the SaleDataLoader singleton. A null result
 * or an error leaves the loader as RequestHelper.requestSaleData reset it.
 */
package com.qd.smreader.util.request;

import com.qd.netprotocol.NdSaleData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.loder.SaleDataLoader;

final class SaleCallback implements ResultListener
{
	final CallUpCallback callUpCallback;

	SaleCallback(CallUpCallback callUpCallback)
	{
		this.callUpCallback = callUpCallback;
	}

	@Override
	public final void onPulled(int act, Object data, RequestParams extras)
	{
		NdSaleData saleData = (NdSaleData) data;
		if (saleData != null)
		{
			SaleDataLoader.getInstance().setSaleData(saleData);
		}
	}

	@Override
	public final void onError(int act, int msgCode, RequestParams extras)
	{

	}
}
