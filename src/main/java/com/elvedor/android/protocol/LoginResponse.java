package com.elvedor.android.protocol;

public class LoginResponse extends BaseResponse2 {
	public String nickName;
	public long userId;
	public String loginToken;
	public int vipLevel;

	/**
	 * Hides the base field. Other fields stay 0 or null until filled.
	 */
	final ProtocolData protocolData;

	public LoginResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}

}
