package com.elvedor.android.util;

/**
 * A pay channel of the configuration. status 2 marks a channel shown although it cannot be used
 * now (no network).
 */
public class ChannelItem
{
	public String	name		= "";
	public String	resKey		= "";
	public String	left		= "";
	public String	bottom		= "";
	public int		status		= 0;
	public int		payType		= 0;
	public int		payId		= 0;
	public int		sortOrder	= 0;
}
