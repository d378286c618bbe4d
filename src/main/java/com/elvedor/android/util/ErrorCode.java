package com.elvedor.android.util;

public class ErrorCode
{
	public int code = -1;
	public int detailCode = -1;

	public ErrorCode(int code, int detailCode)
	{
		this.code = code;
		this.detailCode = detailCode;
	}
}
