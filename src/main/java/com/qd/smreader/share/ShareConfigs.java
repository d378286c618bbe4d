/*
 * Process-wide registry of per-target share configs, filled once in a static block and updated by
 * the setters. QQ and QZONE hold separate QqConfig objects, and WEIXIN and WEIXIN_CIRCLE separate
 * WeixinConfig objects, so each setter writes the same key and secret into both.
 */
package com.qd.smreader.share;

import java.util.HashMap;
import java.util.Map;

public final class ShareConfigs {
    /**
     * Public and mutable; the setters cast entries back to the classes put here, so replacing an
     * entry with another type makes them throw ClassCastException.
     */
    public static Map<ShareTarget, PlatformConfig> platforms = new HashMap<>();

    static {
    	ShareConfigs.platforms.put(ShareTarget.QQ, new QqConfig(ShareTarget.QQ));
    	ShareConfigs.platforms.put(ShareTarget.QZONE, new QqConfig(ShareTarget.QZONE));
    	ShareConfigs.platforms.put(ShareTarget.WEIXIN, new WeixinConfig(ShareTarget.WEIXIN));
    	ShareConfigs.platforms.put(ShareTarget.WEIXIN_CIRCLE, new WeixinConfig(ShareTarget.WEIXIN_CIRCLE));
    	ShareConfigs.platforms.put(ShareTarget.SINA, new SinaConfig());
    	ShareConfigs.platforms.put(ShareTarget.SMS, new SmsConfig(ShareTarget.SMS));
    }

    public static void setQqAppInfo(String appKey, String appSecret) {
        QqConfig config = (QqConfig) platforms.get(ShareTarget.QZONE);
        config.appKey = appKey;
        config.appSecret = appSecret;
        QqConfig config2 = (QqConfig) platforms.get(ShareTarget.QQ);
        config2.appKey = appKey;
        config2.appSecret = appSecret;
    }

    /**
     * Only SINA holds a redirect URL; its scope keeps the default from SinaConfig.
     */
    public static void setSinaAppInfo(String appKey, String appSecret, String redirectUrl) {
        SinaConfig config = (SinaConfig) platforms.get(ShareTarget.SINA);
        config.appKey = appKey;
        config.appSecret = appSecret;
        config.redirectUrl = redirectUrl;
    }

    public static void setWeixinAppInfo(String appKey, String appSecret) {
        WeixinConfig config = (WeixinConfig) platforms.get(ShareTarget.WEIXIN);
        config.appKey = appKey;
        config.appSecret = appSecret;
        WeixinConfig config2 = (WeixinConfig) platforms.get(ShareTarget.WEIXIN_CIRCLE);
        config2.appKey = appKey;
        config2.appSecret = appSecret;
    }

    /**
     * Returns null for a target that was never put in the map.
     */
    public static PlatformConfig getPlatform(ShareTarget shareTarget) {
        return platforms.get(shareTarget);
    }
}
