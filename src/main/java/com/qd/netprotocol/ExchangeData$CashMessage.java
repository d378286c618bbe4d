package com.qd.netprotocol;

/**
 * Withdrawal section of ExchangeData. Balance stays 0 when the server value is not a number.
 */
public class ExchangeData$CashMessage extends Args {
	private static final long serialVersionUID = 1L;
	
	/**提现到账时间区间*/
	public String GiveTime;
	/**最小提现金额*/
	public  int MinCashPrice;
	/**提现信息*/
	public  String Tips;
	/**赠款账号余额*/
	public  float Balance;
	public  String Href;
	
	@Override
	public String toString() {
		return "CashMessage [GiveTime=" + GiveTime + ", MinCashPrice="
				+ MinCashPrice + ", Tips=" + Tips + ", Balance=" + Balance
				+ ", Href=" + Href + "]";
	}
	
	
}
