package com.elvedor.android.util;

import java.util.ArrayList;

/**
 * The amounts a channel offers. ViewType 5 counts coins on the premium of an amount.
 */
public class ChooseMoneyInfo
{
	final ChooseMoneyOptions			options;

	public String						Name			= "";
	public String						Descript		= "";
	public int							PayType			= 0;
	public int							PayId			= 0;
	public int							ViewType		= 0;
	public String						ResKey			= "";
	public final ArrayList<AmountLimit>	AmountLimits	= new ArrayList<AmountLimit>();

	public ChooseMoneyInfo(ChooseMoneyOptions options)
	{
		this.options = options;
	}
}
