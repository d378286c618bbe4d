package com.elvedor.android.protocol.base;

import com.elvedor.android.net.http.ResponseCallback;

/**
 * Ties a request in flight to the command its answer belongs to.
 */
public class RequestWrapper
{
	public final int				requestId;
	public final ResponseCallback	callback;

	public RequestWrapper(int requestId, ResponseCallback callback)
	{
		this.requestId = requestId;
		this.callback = callback;
	}
}
