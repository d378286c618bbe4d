/*
 * Forwards a tap on a comment form to the owner's style click listener as a COMMENT event, with
 * the stored link, the tapped view and the owner's state; with no listener set, the tap does
 * nothing.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.NdDataConst;

final class CommentClickListener implements View.OnClickListener {
    private final String link;
    final StyleCommentFormView owner;

    CommentClickListener(StyleCommentFormView owner, String link2) {
        this.owner = owner;
        this.link = link2;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (owner.onStyleClickListener != null) {
            owner.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.COMMENT, link, v, owner.state);
        }
    }
}
