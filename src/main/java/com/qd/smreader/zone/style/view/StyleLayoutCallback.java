/*
 * Callbacks for the start of a style data load and for its result.
 */
package com.qd.smreader.zone.style.view;

import com.qd.netprotocol.NdStyleFormData;

public interface StyleLayoutCallback {

    /** 开始加载数据 */
    void onStarted();

    /** 加载数据的回调 */
    void onLoaded(NdStyleFormData data);

}
