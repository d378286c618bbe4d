/*
 * Handles a dispatched action by fetching its form data asynchronously and passing the result to a
 * FormPullListener, which applies it to the given view as the bundle arguments direct. When
 * deleteCache is set, the file at the request's cache path is deleted before the fetch starts.
 */
package com.qd.smreader.zone.style;

import android.os.Bundle;
import android.view.View;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.zone.ndaction.DataActionCallback;
import com.qd.smreader.zone.ndaction.ActionParams;

import java.io.File;

/**
 * 动作返回回调
 */
final class FormActionCallback implements DataActionCallback {
    private final boolean deleteCache;
    private final View view;
    private final Bundle args;
    private final NdDataHandler requestManager;

    FormActionCallback(NdDataHandler manager, boolean deleteCache, View v, Bundle args) {
        requestManager = manager;
        this.deleteCache = deleteCache;
        view = v;
        this.args = args;
    }

    @Override
    public final boolean onAction(int msgId, ActionParams params) {
        if (requestManager != null) {
            // The key comes from the request type, message id and the action's key, and the same
            // path is passed to the fetch below as its cache path.
            String cachePath = NdDataHandler.buildCacheKey(RequestType.ACT, msgId, null, params.getKey(), NdStyleFormData.class);
            if (deleteCache) {
                File cacheFile = new File(cachePath);
                cacheFile.delete();
            }

            String url = UrlBuilder.buildUrl(params.getUrl());
            requestManager.fetchAsyncWithTag(RequestType.ACT, msgId, url, NdStyleFormData.class, null, cachePath, new FormPullListener(this, view, args), true);
        }
        // Returns false in every case; with no manager nothing is fetched.
        return false;
    }
}
