/*
 * On click, opens the book action dialog for the comment, passing its reply link, its own link,
 * the author's user name and the clicked view.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;

/**
 * 回复点击事件回调
 * 
 */
final class ReplyClickListener implements View.OnClickListener
{
    private final FormEntity.StyleForm9 form;

    ReplyClickListener(StyleCommentFormView styleCommentFormView,
            FormEntity.StyleForm9 form)
    {
        view = styleCommentFormView;
        this.form = form;
    }

    @Override
    public final void onClick(View v)
    {
        StyleCommentFormView.showBookActionDialog(view, form.replyHref, form.href, form.userName, v);
    }

    final StyleCommentFormView view;
}
