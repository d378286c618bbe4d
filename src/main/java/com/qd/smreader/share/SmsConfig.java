/*
 * Credential fields and the share target for SMS, registered once in ShareConfigs.
 */
package com.qd.smreader.share;

public final class SmsConfig implements PlatformConfig {
    public String appKey = null;
    public String appSecret = null;
    public String redirectUrl = null;
    private ShareTarget platform;

    public SmsConfig(ShareTarget shareTarget) {
        platform = shareTarget;
    }
}
