/*
 * Style layout load listener for the search page. Its start and loaded callbacks both do nothing,
 * so layout loading on this page gives no callback feedback.
 */
package com.qd.smreader.zone;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

/**
 * 样式布局数据拉取监听类
 * 
 */
final class SearchEmptyStyleCallback implements StyleLayoutCallback
{
    final SearchActivity activity;

    SearchEmptyStyleCallback(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(NdStyleFormData styleFormData)
    {
    }

    @Override
    public final void onStarted()
    {
    }
}
