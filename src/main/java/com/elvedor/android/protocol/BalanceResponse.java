package com.elvedor.android.protocol;

import java.util.List;

public class BalanceResponse extends BaseResponse2 {
	public long updateTime;
	public double balance;
	public double giftBalance;
	/**
	 * records stays null until it is assigned. balance and giftBalance are tracked separately.
	 */
	public List records;
	public String name;
	public long timestamp;

	final ProtocolData protocolData;

	public BalanceResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;

	}
}
