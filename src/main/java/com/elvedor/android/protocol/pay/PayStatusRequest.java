package com.elvedor.android.protocol.pay;

/**
 * The pay state of an order (120011), asked like PayQueryRequest.
 */
public class PayStatusRequest extends PayQueryRequest
{
	public PayStatusRequest()
	{
		requestId = 120011;
		header.commandId = 120011;
	}
}
