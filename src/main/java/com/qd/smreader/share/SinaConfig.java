/*
 * Sina Weibo app credentials and redirect URL, set by ShareConfigs.setSinaAppInfo, with a fixed
 * comma-separated permission scope.
 */
package com.qd.smreader.share;

public final class SinaConfig implements PlatformConfig {
    public String appKey = null;
    public String appSecret = null;
    public String redirectUrl = null;
    public String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
}
