/*
 * On click, records the comment's id on the comment view and registers a CommentDetailCallback
 * under that id with the action dispatcher. A later result for that comment can then refresh the
 * like and reward counts on its item view.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.ActionDispatcher;

final class CommentDetailClickListener implements View.OnClickListener
{
    private final FormEntity.StyleForm9 form;
    private final View itemView;

    CommentDetailClickListener(final StyleCommentFormView view, FormEntity.StyleForm9 form, View itemView)
    {
        this.view = view;
        this.form = form;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v)
    {
        view.commentKey = form.commentId;
        ActionDispatcher.getInstance().register(
                form.commentId,
                new CommentDetailCallback(this, form, itemView));
    }

    final StyleCommentFormView view;
}
