/*
 * Receives clicks on a layout item with the form style, action URL, clicked view and state bundle.
 */
package com.qd.smreader.zone.style.view;

import android.os.Bundle;
import android.view.View;

import com.qd.netprotocol.NdDataConst;

/**
 * 版面点击事件的响应接口
 */
public interface StyleClickListener {

    void onStyleClicked(final NdDataConst.FormStyle formStyle, final String actionUrl, final View realView, final Bundle extras);
}
