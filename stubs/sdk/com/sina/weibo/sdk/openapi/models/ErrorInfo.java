// Stand-in for the Weibo SDK's ErrorInfo model (not served by any registry).
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class ErrorInfo {
    public String error;
    public String error_code;

    public static ErrorInfo parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ErrorInfo info = new ErrorInfo();
            info.error = object.optString("error", "");
            info.error_code = object.optString("error_code", "");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
