/*
 * One entry in the layout history queue. It extends request parameters keyed by a style layout
 * index with saved layout state, extras, an action type and restore flags.
 */
package com.qd.smreader.zone.style.view;

import android.os.Bundle;

import com.qd.smreader.common.pull.RequestParams;

/**
 * 历史记录队列中的一条历史记录
 */
public final class StyleHistoryEntry extends RequestParams {
    // 历史记录的版面风格信息
    public StyleLayout.HistoryState historyState = null;
    // 历史记录的附加数据
    public Bundle extras = null;
    // 历史记录的操作类型
    public HistoryAction action;
    public boolean pendingRestore = false;
    public boolean restoring = false;

    public StyleHistoryEntry(final int styleLayoutIndex) {
        super(styleLayoutIndex);
    }

    @Override
    public String toString() {
        return "";
    }
}
