/*
 * Handles taps on style blocks of the search page. The soft keyboard is hidden first, then the
 * click URL is parsed. readuserdo actions go to readUserDo with the style layout's arguments,
 * addshelfbook and readonline go through a dispatcher's handleUrl, and any other URL, after mark
 * replacement, opens the activity chosen for it.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;

/**
 * 自定义分块点击事件
 * 
 */
final class SearchStyleClickListener implements StyleClickListener
{
    final SearchActivity activity;

    SearchStyleClickListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onStyleClicked(NdDataConst.FormStyle type, String clickUrl, View clickedView, Bundle bundle)
    {
        // Hidden on every tap, even one with an empty URL that does nothing else.
        DisplayUtil.hideSoftInput(activity.searchInput);
        if (!TextUtils.isEmpty(clickUrl))
        {
            // Actions are dispatched on the raw URL; marks are replaced only on the fallback path.
            final ActionParams form = ActionParams.parse(clickUrl);
            if (form != null && "readuserdo".equals(form.getAction()))
            {
                // Without a style layout, a readuserdo tap is dropped.
                if (activity.styleLayout != null)
                {
                    NdActionDispatcher.readUserDo(activity, clickUrl, null, activity.styleLayout.getArguments(), null);
                }
            }
            else if (form != null && ("addshelfbook".equals(form.getAction()) || "readonline".equals(form.getAction())))
            {
                NdActionDispatcher dispatcher = NdActionDispatcher.create(activity);
                dispatcher.handleUrl(null, clickUrl, null, null, true);
            }
            else
            {
                final Bundle param = new Bundle();
                final String url = StyleFormManager.replaceMarks(clickUrl);
                param.putString("code_visit_url", url);

                // 跳转新界面
                final Class<?> newActivity = DisplayUtil.getTargetActivity(url);
                // 入栈，打开新页面
                ActivityLauncher.launch(activity, newActivity, param, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
        }
    }
}
