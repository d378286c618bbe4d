/*
 * Receives the result bundle registered under a comment's id and, when the bundle's command_id
 * matches that comment, reads up_count and reward_coin and redraws the counts on the item view. A
 * missing key arrives as -1, and counts are updated only for comments without child replies.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.ActionCallback;

/**
 * 评论点赞回调
 * 
 */
final class CommentDetailCallback implements ActionCallback
{
    CommentDetailCallback(CommentDetailClickListener listener,
            FormEntity.StyleForm9 styleform9,
            View view)
    {
        owner = listener;
        form = styleform9;
        itemView = view;
    }

    @Override
    public final Object call(Bundle bundle)
    {
        if (bundle != null)
        {
            String commandId = bundle.getString("command_id");
            // A null or empty id, or an id belonging to another comment, leaves the view
            // unchanged.
            if (!TextUtils.isEmpty(commandId) && commandId.equals(form.commentId))
            {
                int upCount = bundle.getInt("up_count", -1);
                int rewardCoin = bundle.getInt("reward_coin", -1);

                if (form.childList == null || form.childList.isEmpty())
                {
                    // 没有子回复时, 更新赞数、赏金
                    StyleCommentFormView.updateCounts(form, itemView, upCount, rewardCoin);
                }
            }
        }

        return false;
    }

    final CommentDetailClickListener owner;

    private final FormEntity.StyleForm9 form;
    private final View itemView;
}
