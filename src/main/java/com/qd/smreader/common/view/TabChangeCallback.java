/*
 * Tab change callback; onPrepare runs before a switch and does nothing by default.
 */
package com.qd.smreader.common.view;

public abstract class TabChangeCallback {

    public abstract void onTabChanged(TabGroup tabGroup, int index);

    public void onPrepare(int targetIndex) {
    }
}
