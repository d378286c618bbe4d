/*
 * Opens the community page whose address comes from the zone config held by StyleFormManager,
 * either directly or as a child of an AbstractActivityGroup. Nothing happens when the config or
 * its address is missing. A lazily built singleton is also exposed.
 */
package com.qd.smreader.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.AbstractActivityGroup;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.CommunityActivity;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;

public class CommunityEntry {

    // 单实例管理
    private static volatile CommunityEntry instance;

    public static CommunityEntry getInstance() {
        // Double-checked locking: the volatile field makes the second null check inside the lock
        // see an instance built by another thread, so at most one is created.
        if (instance == null) {
            synchronized (CommunityEntry.class) {
                if (instance == null) {
                    instance = new CommunityEntry();
                }
            }
        }
        return instance;
    }

    // 打开社区
    public static void openCommunity(final Activity activity) {
        NdZoneConfigData configData = StyleFormManager.getZoneConfig();
        if (configData != null) {
            String url = configData.communutyUrl;
            if (!TextUtils.isEmpty(url)) {
                // The raw address is passed on without replaceMarks, unlike in
                // openCommunityInGroup.
                DisplayUtil.openUrl(activity, url);
            }
        }
    }

    /**
     * 在Activity容器中打开社区
     *
     * @param activity 传入url所在界面Activtiy
     * @param group    所在的Activity容器，为空时不处理
     */
    public static void openCommunityInGroup(
            final Activity activity, AbstractActivityGroup group) {
        // 当界面不存在的时候，不展示
        if (group == null) {
            return;
        }
        Bundle bundle = null;
        bundle = new Bundle();
        NdZoneConfigData configData = StyleFormManager.getZoneConfig();
        if (configData != null) {
            String url = configData.communutyUrl;
            if (!TextUtils.isEmpty(url)) {
                // Placeholders in the configured address are filled in before the prefix is
                // tested, so the routing sees the final string.
                url = StyleFormManager.replaceMarks(url);
                // 支持阅读书籍
                if (url.indexOf("ndaction:readbyte") == 0) {
                    bundle.putString("code_visit_url", url);
                    group.launchChildActivity(null, CommunityActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else if (url.indexOf("ndaction:") == 0) {
                    NdActionDispatcher.create(activity).openUrl(url, true);
                } else {
                    // Plain web addresses go through UrlBuilder.buildUrl before reaching the
                    // browser child, while readbyte links are stored as they are.
                    bundle.putString("code_visit_url", UrlBuilder.buildUrl(url));
                    group.launchChildActivity(null, ShowInfoBrowserActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
            }
        }

    }
}
