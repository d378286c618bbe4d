package com.elvedor.android.util;

/**
 * One amount of a channel; ItemID is the channel's own product id for it.
 */
public class AmountLimit
{
	final ChooseMoneyOptions	options;

	public int					Value	= 0;
	public int					Premium	= 0;
	public String				ItemID	= "";
	public String				Left	= "";
	public String				Bottom	= "";

	public AmountLimit(ChooseMoneyOptions options)
	{
		this.options = options;
	}
}
