/*
 * Handler that, on any message, gives focus to the activity's search box and shows the soft
 * keyboard for it; it does nothing when the box is null.
 */
package com.qd.smreader.zone;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.util.DisplayUtil;

/**
 * 聚焦处理，获取搜索框焦点，显示键盘
 * 
 */
final class SearchFocusHandler extends Handler
{
    final SearchActivity activity;

    SearchFocusHandler(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (activity.searchInput != null)
        {
            activity.searchInput.requestFocus();
            DisplayUtil.showSoftInput(activity.searchInput);
        }
    }
}
