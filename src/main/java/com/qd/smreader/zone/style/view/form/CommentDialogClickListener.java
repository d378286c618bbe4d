/*
 * Handles the choice made in a comment form's dialog. The first item opens the comment link
 * through the owner's style click listener, and the second runs the stored action URL through
 * NdActionDispatcher with the owner's action listener. Choosing the first item when the link is
 * empty falls back to the action.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class CommentDialogClickListener implements DialogInterface.OnClickListener {
    private final String link;
    private final View sourceView;
    private final String actionUrl;
    private final String title;
    final StyleCommentFormView owner;

    CommentDialogClickListener(StyleCommentFormView owner, String link, View sourceView, String actionUrl, String title) {
        this.owner = owner;
        this.link = link;
        this.sourceView = sourceView;
        this.actionUrl = actionUrl;
        this.title = title;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes before any choice runs, including indexes that match no case.
        dialog.dismiss();
        switch (which) {
            case 0:
                if (!TextUtils.isEmpty(link)) {
                    if (owner.onStyleClickListener != null) {
                        owner.onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.COMMENT, link, sourceView,
                                owner.state);
                    }
                    // This break sits inside the link check, so a non-empty link ends here even
                    // when the owner has no style listener, and the action does not run.
                    break;
                }
                // without a link, fall through to the action
            case 1:
                // owner.getContext() must be an Activity, or this cast throws.
                NdActionDispatcher.readUserDo((Activity) owner.getContext(), actionUrl, title, null,
                        owner.actionListener);
                break;
            default:
                break;
        }
    }
}
