/*
 * Extends RequestContent with an order amount and renders the inherited pay, user, card, phone and
 * bank fields plus the amount as "Key:value" text via StringJoiner.join.
 */
package com.elvedor.android.protocol.pay;

import com.elvedor.android.crypto.StringJoiner;

/**
 * pay user create order
 */
public class PayOrderContent extends RequestContent
{
	private static final long	serialVersionUID	= 1L;

	final PayOrderRequest	owner;

	public PayOrderContent(PayOrderRequest request)
	{
		super();
		owner = request;
	}

	/**
	 * Defaults to 50.0, so an order sent without setting it carries that amount.
	 */
	public double Amount = 50.0;


	@Override
	public String toString()
	{
		String ret = null;;

		try
		{
			// Any exception while building the text leaves ret null, and null is returned.
			ret = StringJoiner.join(
					("PayType:" + PayType
							+ ",PayId:" + PayId
							+ ",UserID:" + UserID
							+ ",UserName:" + UserName
							+ ",Amount:" + Amount
							+ ",CardNumber:" + CardNumber
							+ ",CardPassword:" + CardPassword
							+ ",PhoneNumber:" + PhoneNumber
							+ ",BankCode:" + BankCode)
					, ",").toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}
}
