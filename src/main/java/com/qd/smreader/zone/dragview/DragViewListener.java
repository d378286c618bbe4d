package com.qd.smreader.zone.dragview;

import android.view.View;

/**
 * 拖拽排序列表中某一行被移除时的回调
 */
public interface DragViewListener {
    void onItemRemoved(View removedView);
}
