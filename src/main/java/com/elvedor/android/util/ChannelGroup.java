package com.elvedor.android.util;

import java.util.ArrayList;

public class ChannelGroup
{
	/** ChannelItem */
	public ArrayList	channels	= new ArrayList();
}
