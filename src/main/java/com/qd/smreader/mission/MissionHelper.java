/*
 * Static helpers for daily missions: one sends a mission request and shows the server's message,
 * and the other two store and compare the time the mission screen was opened.
 */
package com.qd.smreader.mission;

import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.util.DisplayUtil;

import java.text.SimpleDateFormat;

/**
 * 每日任务工具类
 */
public final class MissionHelper {

    /**
     * 请求任务接口并提示返回的消息
     * @param activity 当前的Activity界面
     * @param url      请求URL
     */
    public static void requestMission(BaseActivity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The URL is built before it is encoded; MissionResponseHandler hides the waiting
            // indicator shown here.
            url = UrlBuilder.build(url);
            url = UrlBuilder.encode(url);
            activity.showWaiting(0);

            MissionResponseHandler handler = new MissionResponseHandler(activity);
            DownloadManager.getInstance().fetchAsync(url, handler, -1);
        }
    }

    /**
     * 记录打开任务的时间
     */
    public static void recordMissionOpenTime() {
        DisplayUtil.putLong(ApplicationInit.appContext, "mission_open_time", System.currentTimeMillis());
    }

    /**
     * 上次打开任务的日期是否不是今天
     */
    public static boolean isNewDaySinceOpen() {
        long missionOpenTime = DisplayUtil.getLong(ApplicationInit.appContext, "mission_open_time");
        // Dates are compared as yyyy-MM-dd strings in the default time zone, so 23:50 one day and
        // 00:10 the next count as different days even though only 20 minutes passed.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = df.format(Long.valueOf(missionOpenTime));
        String todayStr = df.format(Long.valueOf(System.currentTimeMillis()));
        return !dateStr.equals(todayStr);
    }

}
