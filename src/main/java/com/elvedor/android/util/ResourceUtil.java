package com.elvedor.android.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by type and name, so the SDK needs no R class of its own. 0 when
 * there is no such resource.
 */
public class ResourceUtil
{
	public static int getResourceId(Context context, String type, String name)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getIdentifier(Context context, String type, String name)
	{
		return getResourceId(context, type, name);
	}

	public static int getId(Context context, String type, String name)
	{
		return getResourceId(context, type, name);
	}
}
