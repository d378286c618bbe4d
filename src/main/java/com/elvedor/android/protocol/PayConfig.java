/*
 * Holds one pay configuration entry. sortOrder and discount default to 0 and the id strings
 * default to empty, so unset values read as "" rather than null.
 */
package com.elvedor.android.protocol;

public class PayConfig extends BaseResponse {
	public long id;
	public String title;
	public String content;
	public int sortOrder = 0;

	public String url;
	public double discount = 0;
	public String version;
	public int payType;
	public String channelId = "";
	public String merchantId = "";
	public String appId = "";
	public String merchandiseId = "";
	public String merchandiseName = "";
	public String remark;
	final ProtocolData protocolData;

	public PayConfig(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}
}
