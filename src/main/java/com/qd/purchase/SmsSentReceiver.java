/*
 * Receives the SMS-sent broadcast for PurchaseFlow, unregisters itself on the first delivery, and
 * sets the flow's resultCode to 6 whenever the result code is not RESULT_OK.
 */
package com.qd.purchase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsSentReceiver extends BroadcastReceiver
{

	final PurchaseFlow flow;

	SmsSentReceiver(PurchaseFlow purchaseFlow)
	{
		flow = purchaseFlow;
	}

	@Override
	public final void onReceive(Context context , Intent intent)
	{
		flow.activity.unregisterReceiver(flow.sentReceiver);
		switch (getResultCode())
		{
			case Activity.RESULT_OK:
			{
				break;
			}
			default:
			{
				flow.resultCode = 6;
				break;
			}
		}
	}
}
