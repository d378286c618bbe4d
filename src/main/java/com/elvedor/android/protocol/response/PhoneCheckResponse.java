package com.elvedor.android.protocol.response;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.ProtocolData;

/**
 * Answer of the phone number check: code 1 means the number is free to register.
 */
public class PhoneCheckResponse extends BaseResponse
{
	public int		code;
	public String	message;

	public PhoneCheckResponse(ProtocolData pd)
	{
		super(pd);
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}
}
