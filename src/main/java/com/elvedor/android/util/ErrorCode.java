package com.elvedor.android.util;

public class ErrorCode
{
	public int code = -1;
	public int detailCode = -1;
	/** PayErrorCodes also names the channels: the same pair is their pay type and pay id */
	public int payType = -1;
	public int payId = -1;

	public ErrorCode(int code, int detailCode)
	{
		this.code = code;
		this.detailCode = detailCode;
		this.payType = code;
		this.payId = detailCode;
	}
}
