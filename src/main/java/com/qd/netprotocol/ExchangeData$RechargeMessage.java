package com.qd.netprotocol;

/**
 * Recharge section of ExchangeData, left null when absent. Balance stays 0 if the server value is
 * not numeric.
 */
public class ExchangeData$RechargeMessage extends Args {

	private static final long serialVersionUID = 1L;
	/**充值账号到账时间区间*/
	public String GiveTime;
	/**充值金额*/
	public  int RechargePrice;
	/**充值说明*/
	public  String Tips;
	/**充值账号余额*/
	public  float Balance;
	/**充值url*/
	public  String Href;

	@Override
	public String toString() {
		return "CashMessage [GiveTime=" + GiveTime + ", RechargePrice="
				+ RechargePrice + ", Tips=" + Tips + ", Balance=" + Balance
				+ ", Href=" + Href + "]";
	}
	
	
}
