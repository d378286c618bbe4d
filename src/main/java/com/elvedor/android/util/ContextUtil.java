package com.elvedor.android.util;

import android.content.Context;

/**
 * The context the SDK works in: the host's screen that started the flow, then the SDK's own
 * screens as they come to the front.
 */
public class ContextUtil
{
	private static Context	context	= null;

	public static Context getContext()
	{
		return context;
	}

	public static void setContext(Context c)
	{
		context = c;
	}
}
