/*
 * Receives the RootInfo when the root screen's start button is tapped.
 */
package com.qd.smreader.home;

import com.qd.netprotocol.NdAdvData;

public interface OnRootAdClickListener {
    public void onRootClick(NdAdvData.RootInfo rootInfo);
}
