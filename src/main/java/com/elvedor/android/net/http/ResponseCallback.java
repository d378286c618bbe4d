package com.elvedor.android.net.http;

import com.elvedor.android.protocol.base.ProtocolDispatcher;

/**
 * Receives the answer of one request on the main thread and passes it to the dispatcher.
 */
public class ResponseCallback
{
	/** data is null when the server could not be reached or answered with an error status */
	public void onResponse(int uniqueId, byte[] data)
	{
		ProtocolDispatcher.getInstance().onResponse(uniqueId, data);
	}
}
