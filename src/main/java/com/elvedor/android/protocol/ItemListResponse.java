/*
 * Holds a generic item list together with its totalCount, which is stored separately from the
 * list.
 */
package com.elvedor.android.protocol;

import java.util.List;

public class ItemListResponse extends BaseResponse {
	public List items;
	public long totalCount;
	final ProtocolData protocolData;

	public ItemListResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}

}
