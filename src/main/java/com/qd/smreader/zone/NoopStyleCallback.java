/*
 * Style layout load listener that ignores both the start event and the loaded event; the style
 * view controller installs it as its page callback, so loading gives no feedback there.
 */
package com.qd.smreader.zone;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;

/**
 * 空实现的样式布局数据拉取监听类
 */
final class NoopStyleCallback implements StyleLayoutCallback
{
    final StyleViewController owner;

    NoopStyleCallback(StyleViewController owner)
    {
        this.owner = owner;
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
