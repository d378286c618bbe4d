package com.elvedor.android.protocol.bill;

import com.elvedor.android.protocol.OrderRecord;

import java.io.Serializable;

/**
 * One bill handed to the bill screens.
 */
public class BillData implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	public long		AppID;
	public String	AppName;
	public double	OrderMoney;
	public String	MerchandiseName;
	public String	OrderSerial;
	public String	CooperatorDateTime;
	public String	StartDateTime;
	public int		OrderStatus;

	public void setOrder(OrderRecord order)
	{
		AppID = order.AppID;
		AppName = order.AppName;
		OrderMoney = order.OrderMoney;
		MerchandiseName = order.MerchandiseName;
		OrderSerial = order.OrderSerial;
		CooperatorDateTime = order.CooperatorDateTime;
		StartDateTime = order.StartDateTime;
		OrderStatus = order.OrderStatus;
	}
}
