/*
 * channels starts as an empty list, so it is never null even before filling.
 */
package com.elvedor.android.protocol;

import java.util.ArrayList;

public class PayChannelListResponse extends BaseResponse {
	public ArrayList channels = new ArrayList();
	public int count;
	final ProtocolData protocolData;

	public PayChannelListResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}

}
