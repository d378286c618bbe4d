/*
 * Handles the server's ad response by prefetching ad images and telling con.manager whether usable
 * ad data arrived. Root-install entries take priority: when rootDataList has entries, dataList is
 * ignored.
 */
package com.qd.smreader.home;

import android.content.Context;

import com.qd.netprotocol.NdAdvData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.DisplayUtil;

/**
 * 广告数据响应监听器
 */
final class AdvPullListener implements ResultListener {

    AdvPullListener(AdvCacheListener con, Context context) {
        this.con = con;
        this.context = context;
    }

    final AdvCacheListener con;

    private final Context context;

    @Override
    public void onPulled(int category, Object data, RequestParams params) {
        NdAdvData advData = (NdAdvData) data;
        // Only the first entry that AdvManager.needsInstall accepts has its picture cached, and
        // the break stops the loop there. Loaded is reported true even when no entry qualified.
        if ((advData != null) && (advData.rootDataList != null) && (!advData.rootDataList.isEmpty())) {
            int size = advData.rootDataList.size();
            for (int i = 0; i < size; ++i) {
                NdAdvData.RootInfo adv = advData.rootDataList.get(i);
                if (adv != null && AdvManager.needsInstall(context, adv.name, adv.version)) {
                    DisplayUtil.cacheImage(AdvManager.getRootPicPath(adv), adv.imgSrc);
                    break;
                }
            }
            con.manager.setLoaded(true);
            return;
        }
        if ((advData != null) && (advData.dataList != null) && (!advData.dataList.isEmpty())) {
            int size = advData.dataList.size();
            for (int i = 0; i < size; ++i) {
                final NdAdvData.AdvInfo adv = advData.dataList.get(i);
                if (adv != null) {
                    String src = AdvCacheListener.getImagePath(adv);
                    // Valid ads get their image downloaded to the path from
                    // AdvCacheListener.getImagePath. Invalid ones have that file deleted, so a
                    // stale picture is not shown later.
                    if (adv.isValid()) {
                        DisplayUtil.cacheImage(src, adv.imgSrc);
                    } else {
                        DisplayUtil.deleteFiles(new String[] { src });
                    }
                }
            }
            con.manager.setLoaded(true);
            return;
        }
        // Reached for a null response, or when both lists are null or empty.
        con.manager.setLoaded(false);
    }

    @Override
    public void onError(int category, int errorCode, RequestParams params) {
        con.manager.setLoaded(false);
    }

}
