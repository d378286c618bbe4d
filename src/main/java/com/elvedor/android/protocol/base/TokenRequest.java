package com.elvedor.android.protocol.base;

/**
 * Login with the host app's login token (110002).
 */
public class TokenRequest extends RequestBase
{
	public TokenRequest()
	{
		body = new TokenRequestBody();
		content = body;
		requestId = 110002;
		header.commandId = 110002;
	}
}
