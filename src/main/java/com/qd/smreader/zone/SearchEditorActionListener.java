/*
 * Editor action listener for the search box. The search action runs the activity's search, while
 * go, next and the null action are consumed without effect; any other action is left to default
 * handling.
 */
package com.qd.smreader.zone;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索事件监听类
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        switch (actionId)
        {
            case EditorInfo.IME_NULL:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            {
                // 消费事件，不做处理
                return true;
            }
            case EditorInfo.IME_ACTION_SEARCH:
            {
                // 直接调用搜索操作
                activity.performSearch();
                return true;
            }
        }
        // Returning false lets the system handle other actions, such as done.
        return false;
    }
}
