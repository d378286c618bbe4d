package com.elvedor.android.protocol.base;

import android.content.Context;

import com.elvedor.android.crypto.StringJoiner;
import com.elvedor.android.protocol.pay.PayStarter;

/**
 * Sends the requests of the login and init flows through PayStarter.
 */
public class RequestSender
{
	private static RequestSender	instance	= null;

	public static synchronized RequestSender getInstance()
	{
		if (instance == null)
		{
			instance = new RequestSender();
		}
		return instance;
	}

	/** content of the init request: the merchant whose pay configuration is asked for */
	static class InitContent extends RequestContentBase
	{
		private static final long	serialVersionUID	= 1L;

		long	merchantId;
		String	type;

		@Override
		public String toString()
		{
			return StringJoiner.join("MerchantID:" + merchantId + ",Type:" + type
					+ ",AppClientVer:" + ConfigManager.getInstance().appClientVer
					+ ",AppServerVer:" + ConfigManager.getInstance().appServerVer, ",").toString();
		}
	}

	public int requestData(Context context, int requestType, String type)
	{
		RequestBase request = new RequestBase();
		request.requestId = requestType;
		request.header.commandId = requestType;
		InitContent content = new InitContent();
		content.merchantId = PayConfigHolder.merchantId;
		content.type = type;
		request.content = content;
		return send(request, context);
	}

	public int sendInitRequest(Context context, long merchantId, String type)
	{
		PayConfigHolder.merchantId = merchantId;
		return requestData(context, RequestType.PAY_INIT, type);
	}

	public int sendInitRequest(Context context, long merchantId)
	{
		return sendInitRequest(context, merchantId, "");
	}

	public int requestInit(Context context, long merchantId)
	{
		return sendInitRequest(context, merchantId);
	}

	public int send(RequestBase request, Context context)
	{
		return PayStarter.getInstance().sendRequest(request, context);
	}

	public int sendRequest(RequestBase request, Context context)
	{
		return send(request, context);
	}

	public int sendTokenRequest(TokenRequest request, Context context)
	{
		return send(request, context);
	}
}
