/*
 * Sends pay protocol requests and opens the pay-center screen. Each send method serializes the
 * request if there is one and pairs a new ResponseCallback with an id in a RequestWrapper. It then
 * gives the callback to NetworkSender and passes the wrapper to ProtocolDispatcher with the id
 * that NetworkSender returned, which is also the method's result. The typed sendRequest overloads
 * funnel into the RequestBase version; the remaining senders fix the wrapper id themselves.
 */
package com.elvedor.android.protocol.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvedor.android.app.i91PayCenterActivity;
import com.elvedor.android.net.http.NetworkSender;
import com.elvedor.android.net.http.ResponseCallback;
import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.base.PayConfigHolder;
import com.elvedor.android.protocol.base.ProtocolConfig;
import com.elvedor.android.protocol.base.ProtocolDispatcher;
import com.elvedor.android.protocol.base.RequestBase;
import com.elvedor.android.protocol.base.RequestWrapper;

/**
 * this class works as a request initiator.
 */
public class PayStarter
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PayStarter	instance	= null;

	public static PayStarter getInstance()
	{
		if (instance == null)
		{
			instance = new PayStarter();
		}

		return instance;
	}

	public int requestBankList(Context context)
	{
        ResponseCallback callback = new ResponseCallback();
        // The fixed wrapper id 9999 is used because this call has no request object to read an id
        // from.
        RequestWrapper requestWapper = new RequestWrapper(9999, callback);
		int uniqueId = NetworkSender.getInstance().send(
				"https://cl.tenpay.com/cgi-bin/clientv1.0/freepay_banklist.cgi", callback,
				null, ProtocolConfig.getInstance().getConfig(), context);
		// Dispatch must follow send, since the id passed with the wrapper exists only once send
		// has returned.
		ProtocolDispatcher.getInstance().dispatch(uniqueId, requestWapper);
		return uniqueId;
	}

	public int sendRequest(RequestBase request, Context context)
	{
		byte[] requestData = request.toBytes();
        ResponseCallback callback = new ResponseCallback();
        // The wrapper id comes from the request itself, so this method needs no per-type id.
        RequestWrapper requestWapper = new RequestWrapper(request.getRequestId(),
                callback);

		int uniqueId = NetworkSender.getInstance().send(
				PayConfigHolder.payUrl, requestData, callback,
				null, ProtocolConfig.getInstance().getConfig(), context);
		ProtocolDispatcher.getInstance().dispatch(uniqueId, requestWapper);
		return uniqueId;
	}

	/*
     * 启动支付中心
     */
	public int startPayCenter(RequestContent recharge, Context context,
			boolean isQuit)
	{
		Intent localIntent = new Intent(context, i91PayCenterActivity.class);
		localIntent.putExtra("payType", recharge.PayType);
		localIntent.putExtra("userid", String.valueOf(recharge.UserID));
		localIntent.putExtra("userName", String.valueOf(recharge.UserName));
		localIntent.putExtra("payordernumber", recharge.CooperatorOrderSerial);
		localIntent.putExtra("paymerchandiseid", recharge.MerchandiseID);
		localIntent.putExtra("paymoney", recharge.OrderMoney);
		localIntent.putExtra("paymerchandise", recharge.MerchandiseName);
		localIntent.putExtra("rechargeTip", recharge.rechargeTip);
		// The extra is added only when isQuit is true, so the pay center finds it missing rather
		// than false otherwise.
		if (isQuit)
			localIntent.putExtra("needQuitOrNot", isQuit);
		// An Activity caller gets the result under REQUEST_CODE_CREATEORDER in its
		// onActivityResult; a plain Context has no startActivityForResult, so it can only start
		// the screen.
		if (context instanceof Activity)
		{
			((Activity) context).startActivityForResult(localIntent,
					i91pay.REQUEST_CODE_CREATEORDER);
		}
		else
		{
			context.startActivity(localIntent);
		}
		// Returns 1 whatever happens above.
		return 1;
	}

	public int sendRequest(PayRequestBase request, Context context)
	{
		// The cast picks the RequestBase overload; without it this call would resolve to this same
		// method and recurse endlessly.
		return sendRequest((RequestBase) request, context);
	}

	public int sendRequest(OrderListRequest request, Context context)
	{
		return sendRequest((RequestBase) request, context);
	}

	public int sendRequest(PayQueryRequest request, Context context)
	{
		return sendRequest((RequestBase) request, context);
	}

	public int sendRequest(PayStatusRequest request, Context context)
	{
		return sendRequest((RequestBase) request, context);
	}

	public int sendRequest(IncomeQueryRequest request, Context context)
	{
		return sendRequest((RequestBase) request, context);
	}


	public int sendAccountRequest(AccountRequest request, Context context)
    {
        byte[] requestData = request.toBytes();
        ResponseCallback callback = new ResponseCallback();
        // The wrapper id is fixed at 120006 instead of being read from request.getRequestId().
        RequestWrapper requestWapper = new RequestWrapper(120006, callback);

        int uniqueId = NetworkSender.getInstance().send(
                PayConfigHolder.payUrl, requestData, callback,
                null, ProtocolConfig.getInstance().getConfig(), context);
        ProtocolDispatcher.getInstance().dispatch(uniqueId, requestWapper);
        return uniqueId;
    }

	public int sendAccountRequestWithType(AccountRequest request, Context context, Integer orderType)
	{
		byte[] requestData = request.toBytes();
		ResponseCallback callback = new ResponseCallback();
		RequestWrapper requestWapper = new RequestWrapper(130003, callback);

		int uniqueId = NetworkSender.getInstance().send(
				PayConfigHolder.payUrl, requestData, callback,
				null, ProtocolConfig.getInstance().getConfig(), context);
		ProtocolDispatcher.getInstance().dispatch(uniqueId, requestWapper);
		return uniqueId;
	}
	public int sendRequest(PayHistoryRequest request, Context context)
	{
		return sendRequest((RequestBase) request, context);
	}
	
	public int sendPayOrderRequest(PayOrderRequest request, Context context)
	{
		byte[] requestData = request.toBytes();
		ResponseCallback callback = new ResponseCallback();
		// PayOrderRequest sets requestId to 120007, so this matches what sendRequest would read
		// unless the caller changed it.
		RequestWrapper requestWapper = new RequestWrapper(120007, callback);

		int uniqueId = NetworkSender.getInstance().send(
				PayConfigHolder.payUrl, requestData, callback,
				null, ProtocolConfig.getInstance().getConfig(), context);
		ProtocolDispatcher.getInstance().dispatch(uniqueId, requestWapper);
		return uniqueId;
	}

}
