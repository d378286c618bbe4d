/*
 * Forwards a click to the comment view's style click listener, if one is set, as a COMMENT style
 * click with the stored object id, the clicked view and the view's current state. Without a
 * listener, nothing happens.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.NdDataConst;

/**
 * 点击回调时, 回传type为COMMENT
 */
final class CommentStyleButtonClickListener implements View.OnClickListener
{
    CommentStyleButtonClickListener(final StyleCommentFormView view, String objectId)
    {
        this.view = view;
        this.objectId = objectId;
    }

    @Override
    public final void onClick(View v)
    {
        if (view.onStyleClickListener != null)
        {
            view.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.COMMENT, objectId, v, view.state);
        }
    }

    final StyleCommentFormView view;

    private final String objectId;
}
