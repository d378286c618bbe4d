/*
 * Routes taps on a StyleViewController's style layout to their target. After mark replacement, a
 * readbyte ndaction opens the reader activity chosen for the URL, any other ndaction goes to the
 * action dispatcher, and other URLs open the info browser with a built URL. The owner's fields are
 * read at each click, so taps after release are ignored.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;

/**
 * 样式布局点击事件实现类,负责根据点击的链接进行跳转
 * 
 */
final class PageStyleClickListener implements StyleClickListener
{
    final StyleViewController owner;

    PageStyleClickListener(StyleViewController owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onStyleClicked(NdDataConst.FormStyle type, String clickUrl, View clickedView, Bundle bundle)
    {
        // Nothing happens once the controller has been released (styleBuilder null), without an
        // activity, or for an empty URL.
        if (owner.styleBuilder != null && owner.activity != null && !TextUtils.isEmpty(clickUrl))
        {
            final String url = StyleFormManager.replaceMarks(clickUrl);
            // This is a prefix test, and it must come before the general ndaction test because
            // readbyte URLs also start with that prefix.
            if (url.indexOf("ndaction:readbyte") == 0)
            {
                // 直接跳到阅读界面，需取得默认的阅读界面名称
                final Bundle param = new Bundle();
                param.putString("code_visit_url", url);
                param.putBoolean("param_key_from_usergrade", false);
                if (bundle != null)
                {
                    // Extras from the clicked block are added last, so they override the two keys
                    // above when a name is shared.
                    param.putAll(bundle);
                }
                // 取得打开的新页面
                final Class<?> newActivity = DisplayUtil.getTargetActivity(url);
                // 入栈，打开新页面
                ActivityLauncher.launch(owner.activity, newActivity, param, Intent.FLAG_ACTIVITY_NEW_TASK);

                param.putString("activity_name", null);
            }
            else if (url.indexOf("ndaction:") == 0)
            {
                NdActionDispatcher.create(owner.activity).handleUrl(null, url, null, null, true);
            }
            else
            {
                final Bundle param = new Bundle();
                param.putString("code_visit_url", UrlBuilder.buildUrl(url));
                param.putBoolean("param_key_from_usergrade", false);
                if (bundle != null)
                {
                    param.putAll(bundle);
                }
                // 入栈，打开新页面
                ActivityLauncher.launch(owner.activity, ShowInfoBrowserActivity.class, param, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }
}
