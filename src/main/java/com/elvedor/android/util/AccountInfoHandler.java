package com.elvedor.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the account info requests on the main thread.
 */
class AccountInfoHandler extends Handler
{
	AccountInfoHandler(Looper looper)
	{
		super(looper);
	}
}
