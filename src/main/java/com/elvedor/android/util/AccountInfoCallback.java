/*
 * Listens for account query responses and passes only a RechargeResponse with result true to
 * GetAccountInfoService.updateUserInfo; other responses are ignored.
 */
package com.elvedor.android.util;

import com.elvedor.android.protocol.RechargeResponse;
import com.elvedor.android.protocol.base.AccountQueryListener;

class AccountInfoCallback implements AccountQueryListener
{
	final GetAccountInfoService	service;

	AccountInfoCallback(GetAccountInfoService service)
	{
		this.service = service;
	}

	@Override
	public void onResponse(Object response)
	{
		if(response instanceof RechargeResponse)
		{
			RechargeResponse r = (RechargeResponse) response;
			if(r.result)
			{
				service.updateUserInfo(r);
			}
		}
	}
}
