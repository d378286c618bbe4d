package com.qd.smreader.http;

import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * What the client tells the server about itself beside the URL: the form body of a POST and the
 * common request headers (product, versions, channel, screen, device, session).
 */
public final class ClientInfo {

    private ClientInfo() {
    }

    /** "name=value&amp;name=value" as UTF-8 bytes; null fields are left out. */
    public static byte[] buildPostBody(ParamPair... params) {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (ParamPair param : params) {
                if (param == null || param.name == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(param.name).append('=').append(param.value == null ? "" : param.value);
            }
        }
        try {
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return body.toString().getBytes();
        }
    }

    public static byte[] buildParams(ParamPair... params) {
        return buildPostBody(params);
    }

    public static byte[] encode(ParamPair... params) {
        return buildPostBody(params);
    }

    public static byte[] encodeParams(ParamPair[] params) {
        return buildPostBody(params);
    }

    /** The common request headers, a fresh map for each request. */
    public static HashMap<String, Object> getCommonParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pid", AppConstants.PRODUCT_ID);
        params.put("ver", AppConstants.PROTOCOL_VERSION);
        params.put("clientver", ApplicationInit.versionName);
        params.put("chl", ApplicationInit.channelId);
        params.put("resolution", ApplicationInit.resolution);
        params.put("deviceid", ApplicationInit.deviceId);
        params.put("sessionid", SessionManager.getSessionId());
        return params;
    }

    public static HashMap<String, Object> getParams() {
        return getCommonParams();
    }
}
