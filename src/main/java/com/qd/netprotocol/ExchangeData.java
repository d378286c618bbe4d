/*
 * Decodes a reply holding a message, a status code and up to three optional blocks: exchange,
 * cash-withdrawal and recharge details. Each block is preceded by an int flag. A positive flag
 * means a record follows, and its fields are read into a new nested object; otherwise that field
 * stays null. The blocks are read strictly in that order, so each layout must match the server
 * before the next flag can be found.
 */
package com.qd.netprotocol;

import android.text.TextUtils;

import com.qd.netprotocol.netreader.NetReader;
import com.qd.smreaderlib.util.Logger;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExchangeData extends SuperByteNdData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 返回描述*/
	 public String Message;
	 /** 状态码*/
	 public  int Status;
	 /**兑换信息*/
	 public ExchangeData.ExchangeMessage ExchangeMsg;
	 /**提现信息*/
	 public ExchangeData.CashMessage CashMsg;
	 /**充值信息*/
	 public ExchangeData.RechargeMessage RechargeMsg; 
	 
	public ExchangeData(byte[] data) {
		super(data);
	}
	
	@Override
	void parseSpecificData(NetReader r) {	
		Message = r.readString();
		
		Status = r.readInt();		
		// The first int after Status is the exchange flag; zero or a negative value skips straight
		// to the cash flag.
		if(r.readInt()>0){
			r.recordBegin();
			ExchangeMsg=new ExchangeData.ExchangeMessage();
			ExchangeMsg.Unit = r.readString();
			ExchangeMsg.UnitAmount = r.readInt();
			ExchangeMsg.ExchangeUnit = r.readString();
			ExchangeMsg.ExchangePrice = r.readInt();
			// Balance arrives as text between ExchangePrice and Href. Holding the raw string lets
			// Href be read before the conversion, so a failed conversion cannot skip a read.
			String balance = r.readString();
			ExchangeMsg.Href = r.readString();
			
		    try {
		    	// Text such as "12.5" gives 12.5f. Text that is not a number prints the stack
		    	// trace and leaves Balance at 0.
		    	ExchangeMsg.Balance=Float.valueOf(balance);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		    
			r.recordEnd();
		 }
		
		if(r.readInt()>0){
			r.recordBegin();
			CashMsg=new ExchangeData.CashMessage();
			CashMsg.GiveTime = r.readString();
			CashMsg.MinCashPrice = r.readInt();
			// Cash record layout: GiveTime, MinCashPrice, balance text, Tips, Href. The balance is
			// converted as in the exchange block.
			String balance = r.readString();
			CashMsg.Tips = r.readString();
			CashMsg.Href= r.readString();
			
			try {
				CashMsg.Balance=Float.valueOf(balance);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}	
			
			r.recordEnd();
		}
		
		if(r.readInt()>0){
			r.recordBegin();
			RechargeMsg=new ExchangeData.RechargeMessage();
			RechargeMsg.GiveTime = r.readString();
			RechargeMsg.RechargePrice = r.readInt();
			// The recharge record mirrors the cash layout, with RechargePrice in place of
			// MinCashPrice.
			String balance = r.readString();
			RechargeMsg.Tips = r.readString();
			RechargeMsg.Href = r.readString();
			
			try {
				RechargeMsg.Balance=Float.valueOf(balance);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}	
			
			r.recordEnd();
		}
	}

	private long getTime(String timerInfo) {
		long result = 0;
		try {
			if (!TextUtils.isEmpty(timerInfo)) {
				String time = timerInfo.replace('/', '-');
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
				if (formatter.parse(time) != null) {
					result = formatter.parse(time).getTime();
				}
			}
		} catch (ParseException e) {
			Logger.e(e);
		}
		return result;
	}
	
	/**
	 * 根据延迟计算毫秒数<br>
	 * 规则：最大延迟毫秒数定为5000毫秒, 如果延迟小于等于5则换算成毫秒数, 否则返回最大延迟5秒对应的毫秒数
	 * @param delay
	 * @return 毫秒数
	 */
	private long getDuration(int delay) {
		long result = 0;
		if (delay > 5) {
			delay = 5;
		}
		result = delay * 1000L;
		return result;
	}
	 

    /**
     * Withdrawal details filled from the second optional block. Balance is 0 when the server text
     * did not parse.
     */
    public static class CashMessage extends Args {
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

    /**
     * Exchange details filled from the first optional block. Balance is 0 when its text did not
     * parse.
     */
    public static class ExchangeMessage extends Args {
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

    /**
     * Filled from the third optional block, with the same field layout as CashMessage apart from
     * RechargePrice.
     */
    public static class RechargeMessage extends Args {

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
}
