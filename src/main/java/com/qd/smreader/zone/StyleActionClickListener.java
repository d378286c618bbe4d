/*
 * Click listener that opens a fixed action URL through a dispatcher created for the detail
 * activity.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;

/**
 * NdAction点击监听
 */
final class StyleActionClickListener implements View.OnClickListener
{
    private String url;// 对应的NdAction字符串
    final PyhDetailActivity activity;// 所在Activity

    /**
     * 构造方法
     * 
     * @param activity 所在Activity
     * @param url 点击事件后链接的页面的地址
     */
    public StyleActionClickListener(PyhDetailActivity activity, String url)
    {
        this.activity = activity;
        // Marks are replaced once here, so every click opens the same resolved URL.
        this.url = StyleFormManager.replaceMarks(url);
    }

    @Override
    public final void onClick(View v)
    {
        NdActionDispatcher.create(activity).openUrl(this.url, true);
    }
}
