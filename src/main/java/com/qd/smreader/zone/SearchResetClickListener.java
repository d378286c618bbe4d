/*
 * Click handler that clears the search box by setting the activity's keyword to the empty string
 * through updateKeyword.
 */
package com.qd.smreader.zone;

import android.view.View;

/**
 * 清空搜索框，重新输入
 */
final class SearchResetClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    SearchResetClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        SearchActivity.updateKeyword(activity, "");
    }
}
