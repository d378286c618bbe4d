package com.elvedor.android.protocol;

/**
 * Extends LoginResponse, so an order reply also carries the user fields alongside order serial,
 * pay URL, status, and money and coin amounts.
 */
public class RechargeResponse extends LoginResponse {
	public long orderId;
	public String orderSerial;
	public String payUrl;
	public int status;
	public double money;
	public int coins;
	public double giftMoney;
	public int giftCoins;
	public String message;
	public int payStatus;

	final ProtocolData protocolData;

	public RechargeResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}

}
