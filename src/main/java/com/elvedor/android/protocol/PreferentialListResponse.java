package com.elvedor.android.protocol;

import java.util.List;

public class PreferentialListResponse extends BaseResponse2 {
	/** PreferentialInfo items */
	public List items;

	public PreferentialListResponse(ProtocolData pd) {
		super(pd);
	}
}
