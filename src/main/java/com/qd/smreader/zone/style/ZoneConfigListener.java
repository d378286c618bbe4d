/*
 * Callback for the URL-based config fetch: stores a successful result as the shared config, then
 * forwards it; errors are only forwarded.
 */
package com.qd.smreader.zone.style;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * 客户端配置信息下载之后的回调
 */
final class ZoneConfigListener implements ResultListener {
    private final ResultListener listener;

    ZoneConfigListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPulled(int requestId, Object result, RequestParams params) {
        // Any result that is neither NdZoneConfigData nor null throws here, before anything is
        // stored.
        NdZoneConfigData data = (NdZoneConfigData) result;
        StyleFormManager.setZoneConfig(data);
        if (listener != null) {
            listener.onPulled(requestId, data, params);
        }
    }

    @Override
    public final void onError(int requestId, int errorCode, RequestParams params) {
        // The config stored earlier is left as it was.
        if (listener != null) {
            listener.onError(requestId, errorCode, params);
        }
    }
}
