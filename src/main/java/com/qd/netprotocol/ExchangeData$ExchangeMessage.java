package com.qd.netprotocol;

/**
 * Exchange section of ExchangeData, present only when its flag was positive. Balance stays 0 on a
 * non-numeric server value.
 */
public class ExchangeData$ExchangeMessage extends Args {
	private static final long serialVersionUID = 1L;
	/**返点虚拟物计量单位*/
	public  String Unit;
	/**返点虚拟物计量数值*/
	public  int UnitAmount;
	/**返点虚拟物法定单位*/
	public  String ExchangeUnit;
	/*** 返点虚拟物可兑换赠款数值*/
	public  int ExchangePrice;
	/**赠款账号余额*/
	public  float Balance;
	/**兑换对应的Url*/
	public  String Href;
	
	@Override
	public String toString() {
		return "ExchangeMessage [Unit=" + Unit + ", UnitAmount=" + UnitAmount
				+ ", ExchangeUnit=" + ExchangeUnit + ", ExchangePrice="
				+ ExchangePrice + ", Balance=" + Balance + ", Href=" + Href
				+ "]";
	}
	
	
}
