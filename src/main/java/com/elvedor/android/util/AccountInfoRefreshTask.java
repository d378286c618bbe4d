package com.elvedor.android.util;

/**
 * Asks for the user's account info once a minute until the service stops.
 */
class AccountInfoRefreshTask implements Runnable
{
	final GetAccountInfoService	service;

	AccountInfoRefreshTask(GetAccountInfoService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		try
		{
			while (!Thread.currentThread().isInterrupted())
			{
				GetAccountInfoService.getHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						GetAccountInfoService.requestAccountInfo();
					}
				});
				Thread.sleep(60000L);
			}
		}
		catch (InterruptedException e)
		{
			// the service stopped
		}
	}
}
