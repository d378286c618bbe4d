/*
 * App key and secret for a QQ share target, filled by ShareConfigs.setQqAppInfo and null until
 * then.
 */
package com.qd.smreader.share;

public final class QqConfig implements PlatformConfig {
    public String appKey = null;
    public String appSecret = null;
    private final ShareTarget platform;

    public QqConfig(ShareTarget shareTarget) {
        platform = shareTarget;
    }
}
