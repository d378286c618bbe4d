/*
 * QQ credentials read once from SdkConfig when the interface is initialised, plus an OAuth
 * authorization URL built by appending that app id.
 */
package com.qd.smreader.share;

import com.qd.smreader.SdkConfig;

public interface ShareAuthConstants {
    public static final long qqAppId = SdkConfig.getInstance().qqAppId;
    public static final String qqAppKey = SdkConfig.getInstance().qqAppKey;
    public static final String qqAuthUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="
            + qqAppId + "&response_type=token&redirect_uri=http://reader.example";
}
