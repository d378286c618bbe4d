package com.elvedor.android.protocol.response;

import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.ProtocolData;

/**
 * Answer of setting a new password: code 1 means it was saved.
 */
public class SetPasswordResponse extends BaseResponse
{
	public int		code;
	public String	message;

	public SetPasswordResponse(ProtocolData pd)
	{
		super(pd);
	}

	public int getCode()
	{
		return code;
	}
}
