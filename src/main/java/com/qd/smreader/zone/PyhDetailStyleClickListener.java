/*
 * Handles taps on blocks of the channel detail page's style layout. After mark replacement, a
 * readbyte ndaction opens the reader activity chosen for the URL, other ndactions go to the
 * dispatcher with the activity's action handler, and any other URL opens the info browser. Unlike
 * the generic page listener, it passes the activity's fromUserGrade flag. It also decides how to
 * start the new page by whether the activity runs inside the ShuCheng activity group.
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
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;

/**
 * 频道详情页样式布局点击监听类
 */
final class PyhDetailStyleClickListener implements StyleClickListener
{
    final PyhDetailActivity activity;

    PyhDetailStyleClickListener(PyhDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStyleClicked(NdDataConst.FormStyle type, String clickUrl, View clickedView, Bundle bundle)
    {
        // 样式布局单击后的处理结果回调
        if (activity.styleView != null && !TextUtils.isEmpty(clickUrl))
        {
            final String url = StyleFormManager.replaceMarks(clickUrl);
            // Checked before the general ndaction prefix, which readbyte URLs also start with.
            if (url.indexOf("ndaction:readbyte") == 0)
            {
                // 直接跳到阅读界面，需取得默认的阅读界面名称
                final Bundle param = new Bundle();
                param.putString("code_visit_url", url);
                param.putBoolean("param_key_from_usergrade", activity.fromUserGrade);
                if (bundle != null)
                {
                    // Extras from the clicked block are merged last and win over code_visit_url
                    // and the user-grade flag when a key is shared.
                    param.putAll(bundle);
                }
                // 取得打开的新页面
                final Class<?> newActivity = DisplayUtil.getTargetActivity(url);
                // 入栈，打开新页面
                if (activity.isInShuChengActivityGroup())
                {
                    ActivityLauncher.launch(activity, newActivity, param, Intent.FLAG_ACTIVITY_NEW_TASK);

                    param.putString("activity_name", null);
                    if (activity.styleLayout != null)
                    {
                        activity.styleLayout.setmHistoryState(activity.styleLayout.buildHistoryState());
                    }
                }
                else
                {
                    final Intent intent = new Intent(activity, newActivity);
                    intent.putExtras(param);
                    activity.startActivity(intent);
                }
            }
            else if (url.indexOf("ndaction:") == 0)
            {
                // Unlike the generic page listener, this passes the activity's own action handler
                // to the dispatcher.
                final ActionMessageHandler handler = activity.getNdActionHandler();
                // 交给ndaction处理(阅读跳转直接在外面判断)
                NdActionDispatcher.create(activity).handleUrl(null, url, null, handler, true);
            }
            else
            {
                final Bundle param = new Bundle();
                param.putString("code_visit_url", UrlBuilder.buildUrl(url));
                param.putBoolean("param_key_from_usergrade", activity.fromUserGrade);
                if (bundle != null)
                {
                    param.putAll(bundle);
                }
                // 入栈，打开新页面
                if (activity.isInShuChengActivityGroup())
                {
                    ActivityLauncher.launch(activity, ShowInfoBrowserActivity.class, param, Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (activity.styleLayout != null)
                    {
                        activity.styleLayout.setmHistoryState(activity.styleLayout.buildHistoryState());
                    }
                }
                else
                {
                    final Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
                    intent.putExtras(param);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
