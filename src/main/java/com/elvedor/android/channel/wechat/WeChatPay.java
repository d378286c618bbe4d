/*
 * Sends a WeChat pay request built from a JSON string. sendPayRequest reads the order fields,
 * copies them into a PayReq, creates the shared IWXAPI on first use and sends the request.
 * registerWeChatApi creates that API for the app id, registers the app and passes the activity's
 * intent to the event handler.
 */
package com.elvedor.android.channel.wechat;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPay {
    /**
     * Created from the first request's activity, app id and handler and reused afterwards, so
     * later calls keep those first values.
     */
    private static IWXAPI wxApi;

    public static void sendPayRequest(Activity activity, String payInfo, IWXAPIEventHandler eventHandler) {
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            String appId = jsonObject.getString("appid");
            // The appkey field must be present, because getString throws JSONException for a
            // missing key, but its value is not used.
            jsonObject.getString("appkey");
            String partnerId = jsonObject.getString("partnerid");
            String packageValue = jsonObject.getString("package");
            String prepayId = jsonObject.getString("prepayid");
            String nonceStr = jsonObject.getString("noncestr");
            String timeStamp = jsonObject.getString("timestamp");
            String sign = jsonObject.getString("sign");

            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = packageValue;
            req.sign = sign;
            if (wxApi == null) {
                WeChatPay.registerWeChatApi(activity, appId, eventHandler);
            }
            boolean result = wxApi.sendReq(req);
            Log.e("WeiXinPay sendReq result=", String.valueOf(result));
        } catch (JSONException e) {
            // A missing field or invalid JSON ends the call here, before any request is sent.
            e.printStackTrace();
        }
    }

    private static Boolean registerWeChatApi(Activity activity, String appId, IWXAPIEventHandler eventHandler) {
        wxApi = WXAPIFactory.createWXAPI(activity, appId, false);
        wxApi.registerApp(appId);
        wxApi.handleIntent(activity.getIntent(), eventHandler);
        return wxApi != null;
    }
}
