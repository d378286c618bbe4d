/*
 * On click, runs the entity's tab-button action through the action dispatcher with the comment
 * view's restype and action listener. When the comment frame type is 1, it also logs statistics
 * event 60015 for the comment entry.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class TabButtonClickListener implements View.OnClickListener
{
    TabButtonClickListener(final StyleCommentFormView view, FormEntity data)
    {
        this.view = view;
        entity = data;
    }

    @Override
    public final void onClick(View v)
    {
        NdActionDispatcher.readUserDo((Activity)view.getContext(), entity.tabButtonAction, view.oldPandaRestype, null,
                view.actionListener);

        if (1 == view.frameCommentType)
        {
            StatisticsHelper.log(view.getContext(), 60015, "书籍详情_我要评论");
        }
    }

    final StyleCommentFormView view;

    private final FormEntity entity;
}
