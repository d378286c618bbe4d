/*
 * A started, unbindable service that keeps account data current. Its first start registers an
 * AccountInfoCallback with the protocol dispatcher and runs AccountInfoRefreshTask on a new
 * thread. Successful RechargeResponse replies come back through updateUserInfo into the UserInfo
 * singleton. onDestroy interrupts the thread.
 */
package com.elvedor.android.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.elvedor.android.app.UserInfo;
import com.elvedor.android.protocol.RechargeResponse;
import com.elvedor.android.protocol.account.AccountInfoContent;
import com.elvedor.android.protocol.account.AccountInfoRequest;
import com.elvedor.android.protocol.base.AccountQueryListener;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestSender;

public class GetAccountInfoService extends Service
{
	/**
	 * getHandler creates it once on the main looper; the second null check inside the lock stops
	 * two threads that both saw null from each making one.
	 */
	private static AccountInfoHandler	sInstance	= null;

	private Thread	thread	= null;

	@Override
	public void onCreate()
	{

	}

	static AccountInfoHandler getHandler()
	{
		if(sInstance == null)
		{
			synchronized (AccountInfoHandler.class)
			{
				if(sInstance == null)
				{
					sInstance = new AccountInfoHandler(Looper.getMainLooper());
				}
			}
		}
		return sInstance;
	}

	private Runnable	refreshTask	= new AccountInfoRefreshTask(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A non-null thread means the service has already started, so repeated start commands
		// neither register the callback again nor start another thread.
		if (thread == null)
		{
			ProtocolManager.getInstance().getDispatcher().register(callback);

			thread = new Thread(refreshTask);
			thread.start();
		}

		// If the system kills the process, the service is not recreated until something starts it
		// again.
		return START_NOT_STICKY;
	}


	/**
	 * This is assigned when the service object is built, so it is non-null by the time
	 * onStartCommand registers it, even though it is declared later.
	 */
	private AccountQueryListener	callback		= new AccountInfoCallback(this);


	static void requestAccountInfo()
	{
		AccountInfoRequest request = new AccountInfoRequest();
		((AccountInfoContent) request.content).userId = UserInfo.getInstance().mUserID;

		RequestSender.getInstance().send(request, ContextUtil.getContext());
	}


	@Override
	public void onDestroy()
	{
		if (thread != null)
		{
			thread.interrupt();
			thread = null;
		}
	}



	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	final void updateUserInfo(RechargeResponse response)
	{
		UserInfo.getInstance().mCurrentVipLevel = response.vipLevel;
		UserInfo.getInstance().mAccountTotalMoney = response.accountTotalMoney;
		UserInfo.getInstance().mAvoidPasswordStatus = response.avoidPasswordStatus;
		UserInfo.getInstance().mAvoidPasswordMoney = response.avoidPasswordMoney;
		UserInfo.getInstance().mPayPasswordStatus = response.payPasswordStatus;
		UserInfo.getInstance().mOpenAccountStatus = response.openAccountStatus;
	}
}
