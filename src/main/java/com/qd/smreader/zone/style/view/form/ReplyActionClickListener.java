/*
 * On click, starts the comment's reply action through the action dispatcher, passing the page
 * title stored in the style layout under data_pyh_title, or null without a layout. A
 * ReplyActionCallback reloads that layout when the action succeeds. The comment view's context
 * must be an Activity.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.view.StyleLayout;

final class ReplyActionClickListener implements View.OnClickListener
{
    private final FormEntity.StyleForm9 form;

    ReplyActionClickListener(StyleCommentFormView styleCommentFormView, FormEntity.StyleForm9 form9)
    {
        view = styleCommentFormView;
        form = form9;
    }

    @Override
    public final void onClick(View v)
    {
        String dataPageTitle = null;
        StyleLayout layout = view.getStyleLayout();
        if (layout != null)
        {
            dataPageTitle = (String)layout.getSerializable("data_pyh_title");
        }

        NdActionDispatcher.readUserDoWithTitle(
                (Activity)view.getContext(),
                form.replyAction,
                "",
                null,
                new ReplyActionCallback(this),
                dataPageTitle);
    }

    final StyleCommentFormView view;
}
