package com.elvedor.android.protocol;

import java.io.Serializable;

/**
 * Only fields declared here are serialized, because BaseResponse is not Serializable. This field
 * also hides the base protocolData.
 */
public class OrderRecord extends BaseResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	public long AppID;
	public String AppName;
	public double OrderMoney;
	public String MerchandiseName;
	public String OrderSerial;
	public String CooperatorDateTime;
	public String StartDateTime;
	public int OrderStatus;

	final ProtocolData protocolData;

	public OrderRecord(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}

}
