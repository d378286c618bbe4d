package com.elvedor.android.protocol;

import java.util.List;

public class PreferentialListResponse extends BaseResponse {
	/** PreferentialInfo items */
	public List items;

	public PreferentialListResponse(ProtocolData pd) {
		super(pd);
	}
}
