/*
 * Sets up a pay-history request whose content refers back to it; the header command id is copied
 * from requestId, so the two start out equal.
 */
package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestBase;

/**
 * users pay history request
 */
public class PayHistoryRequest extends RequestBase
{
	public PayHistoryRequest()
	{
		content = new PayHistoryContent(this);
		requestId = 130001;
		header.commandId = requestId;
	}
}
