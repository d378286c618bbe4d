/*
 * Keeps the soft keyboard in step with the search box's focus: the keyboard is shown when the box
 * gains focus and hidden when the box loses it.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

/**
 * 搜索框焦点控制
 */
final class SearchFocusChangeListener implements View.OnFocusChangeListener
{
    final SearchActivity activity;

    SearchFocusChangeListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            DisplayUtil.showSoftInput(v);
        }
        else
        {
            DisplayUtil.hideSoftInput(v);
        }
    }
}
