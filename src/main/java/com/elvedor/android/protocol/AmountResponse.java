/*
 * Holds minimum and maximum money and count limits plus a timestamp, on top of the BaseResponse
 * status fields.
 */
package com.elvedor.android.protocol;

public class AmountResponse extends BaseResponse {
	public double minMoney;
	public double maxMoney;
	public int minCount;
	public int maxCount;
	public long timestamp;

	final ProtocolData protocolData;

	public AmountResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}
}
