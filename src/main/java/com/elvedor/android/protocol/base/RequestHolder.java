package com.elvedor.android.protocol.base;

/**
 * The login request (110001) with its ConfigHolder content.
 */
public class RequestHolder extends RequestBase
{
	public RequestHolder()
	{
		content = new ConfigHolder();
		body = content;
		requestId = 110001;
		header.commandId = 110001;
	}
}
