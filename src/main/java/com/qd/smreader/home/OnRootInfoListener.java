/*
 * Reports whether a root entry applies, with its name, version, title, image and info.
 */
package com.qd.smreader.home;

import com.qd.netprotocol.NdAdvData;

public interface OnRootInfoListener {

    void onResult(boolean isRoot, String name, long version, String rootTitle, String rootImg, NdAdvData.RootInfo rootInfo);
}
