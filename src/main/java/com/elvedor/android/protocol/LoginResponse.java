/*
 * Holds the user profile, login token, VIP level, account total and status flags for
 * avoid-password payment, pay password and account opening.
 */
package com.elvedor.android.protocol;

public class LoginResponse extends BaseResponse {
	public String nickName;
	public long userId;
	public String loginToken;
	public int vipLevel;
	public String userName;
	public double accountTotalMoney;
	public int avoidPasswordStatus;
	public double avoidPasswordMoney;
	public int payPasswordStatus;
	public int openAccountStatus;

	final ProtocolData protocolData;

	public LoginResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}

}
