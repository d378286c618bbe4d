package com.elvedor.android.protocol.request;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.base.RequestContentBase;

/**
 * Small payments without the pay password: payType 1 turns it on up to amount, 0 turns it off.
 */
public class AvoidPasswordParams extends RequestContentBase
{
	private static final long	serialVersionUID	= 1L;

	public String	userId		= "";
	public int		payType		= 0;
	public double	amount		= 0;
	public String	payPassword	= "";

	@Override
	public String toString()
	{
		return StringJoiner.join("UserID:" + userId + ",PayType:" + payType + ",Amount:" + amount
				+ ",PayPassword:" + payPassword, ",").toString();
	}
}
