/*
 * App key and secret for a Weixin share target, filled for both Weixin targets by
 * setWeixinAppInfo.
 */
package com.qd.smreader.share;

public final class WeixinConfig implements PlatformConfig {
    public String appKey = null;
    public String appSecret = null;
    private final ShareTarget platform;

    public WeixinConfig(ShareTarget shareTarget) {
        platform = shareTarget;
    }
}
