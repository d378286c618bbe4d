/*
 * Holds account balance and gift balance, a record list, and one month's record count and expense
 * and income totals.
 */
package com.elvedor.android.protocol;

import java.util.List;

public class BalanceResponse extends BaseResponse {
	public long updateTime;
	public double balance;
	public double giftBalance;
	public List records;
	public String name;
	/** the month of the records ("yyyy-MM-01 00:00:00"), their count and sums */
	public String date;
	public long recordCount;
	public double expenseAmount;
	public double incomeAmount;
	public long timestamp;

	final ProtocolData protocolData;

	public BalanceResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;

	}
}
