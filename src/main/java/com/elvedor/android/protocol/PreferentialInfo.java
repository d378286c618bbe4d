package com.elvedor.android.protocol;

import java.io.Serializable;

/**
 * One offer of the personal center list.
 */
public class PreferentialInfo extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String title;
	public String time;
	public String content;
	public String iconUrl;
	public String url;

	public PreferentialInfo(ProtocolData pd) {
		super(pd);
	}
}
