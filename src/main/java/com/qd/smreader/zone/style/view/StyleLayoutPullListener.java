/*
 * Forwards pull results and errors from the data handler to the owning StyleLayout.
 */
package com.qd.smreader.zone.style.view;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

final class StyleLayoutPullListener implements ResultListener {

    final StyleLayout layout;

    StyleLayoutPullListener(StyleLayout layout) {
        this.layout = layout;
    }

    /**
     * The byte argument is ignored.
     */
    StyleLayoutPullListener(StyleLayout layout, byte unused) {
        this(layout);
    }

    @Override
    public void onPulled(int modelCode, Object pullData, RequestParams requestParams) {
        // pullData must be an NdStyleFormData; any other type fails the cast.
        handleData(modelCode, (NdStyleFormData) pullData, requestParams);
    }

    /**
     * Synchronized on this listener, so results and errors delivered through it reach the layout
     * one at a time.
     */
    private synchronized void handleData(int modelCode, NdStyleFormData pullData, RequestParams requestParams) {
        layout.handleLoadedData(modelCode, pullData, requestParams);
    }

    @Override
    public synchronized void onError(int modelCode, int errorCode, RequestParams params) {
        layout.onLoadError();
    }

}
