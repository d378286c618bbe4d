/*
 * Callback for the act-based config fetch: on success it stores the config globally and forwards
 * it; on error it forwards the error and then retries through the URL-based fetch.
 */
package com.qd.smreader.zone.style;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * 客户端配置信息的特殊回调
 */
final class ZoneConfigFallbackListener implements ResultListener {
    private final ResultListener listener;
    private final NdDataHandler manager;
    private final String path;

    ZoneConfigFallbackListener(ResultListener listener, NdDataHandler manager, String path) {
        this.listener = listener;
        this.manager = manager;
        this.path = path;
    }

    @Override
    public final void onPulled(int requestId, Object result, RequestParams params) {
        NdZoneConfigData data = (NdZoneConfigData) result;
        // Stored before forwarding, so the listener already sees it through getZoneConfig; a null
        // result clears the stored config.
        StyleFormManager.setZoneConfig(data);
        if (listener != null) {
            listener.onPulled(requestId, data, params);
        }
    }

    @Override
    public final void onError(int requestId, int errorCode, RequestParams params) {
        if (listener != null) {
            listener.onError(requestId, errorCode, params);
        }
        // The retry has no listener of its own: the caller hears only of the first error, while a
        // later success still updates the shared config.
        StyleFormManager.fetchZoneConfigByUrl(manager, path, null);
    }
}
