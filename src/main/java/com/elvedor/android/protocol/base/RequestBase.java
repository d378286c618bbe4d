package com.elvedor.android.protocol.base;

import java.nio.charset.Charset;

/**
 * A request to the pay server: a header line with the command and the merchant, then the content
 * line. Requests that call their content "body" set both fields to the same object.
 */
public class RequestBase
{
	public static class Header
	{
		public int	commandId	= 0;
		public int	actionId	= 0;
	}

	public Header				header		= new Header();
	public int					requestId	= 0;
	public RequestContentBase	content		= null;
	public RequestContentBase	body		= null;

	public int getRequestId()
	{
		return requestId;
	}

	public byte[] toBytes()
	{
		StringBuilder data = new StringBuilder();
		data.append("CommandID:").append(header.commandId)
				.append(",ActionID:").append(header.actionId)
				.append(",AppID:").append(PayConfigHolder.appId)
				.append(",MerchantID:").append(PayConfigHolder.merchantId)
				.append(",Chlid:").append(PayConfigHolder.channelId)
				.append(",SessionID:").append(PayConfigHolder.sessionId)
				.append('\n');
		RequestContentBase requestContent = content != null ? content : body;
		if (requestContent != null)
		{
			data.append(requestContent.toString());
		}
		return data.toString().getBytes(Charset.forName("UTF-8"));
	}
}
