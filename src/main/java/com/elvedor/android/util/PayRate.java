package com.elvedor.android.util;

import java.util.ArrayList;

/**
 * Coins per currency unit for a set of channels; currencyName is empty for the local currency.
 */
public class PayRate
{
	public String		currencyName	= "";
	public int			ratio			= 1;
	/** ChannelGroup */
	public ArrayList	channelGroups	= new ArrayList();
}
