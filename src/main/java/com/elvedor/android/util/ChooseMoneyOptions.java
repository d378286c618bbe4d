package com.elvedor.android.util;

import java.util.ArrayList;

/**
 * The amount choices of all channels.
 */
public class ChooseMoneyOptions
{
	public final ArrayList<ChooseMoneyInfo>	infos	= new ArrayList<ChooseMoneyInfo>();
}
