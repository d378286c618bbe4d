/*
 * Merges the forms returned by a successful read-user action into the comment view. It finds the
 * old empty-comment placeholder and appends each returned entity at ScrollEdge.FRIST, walking from
 * the list's end. An entity whose first item is an empty comment (StyleForm11) is held back, and
 * the placeholder is removed once comments exist. After a refresh, for frame type 5, the held-back
 * entity goes to an ActionCallback stored as the parent's tag. Any non-null result also reloads
 * the style layout, and failures are ignored.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.ActionCallback;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;
import com.qd.smreader.zone.style.view.ScrollEdge;
import com.qd.smreader.zone.style.view.StyleLayout;

final class CommentReadUserCallback implements ReadUserDoListener
{
    final StyleCommentFormView view;

    CommentReadUserCallback(final StyleCommentFormView aView)
    {
        view = aView;
    }

    @Override
    public final void onReadUserDoSuccess(NdActionData data)
    {
        if (data != null)
        {
            if (data.formList != null && !data.formList.isEmpty())
            {
                // 获取原数据, 数据实体为FormEntity
                int oldRecordCount = -1;
                // 原空评论消息
                FormEntity.StyleForm emptyCommentMsg = null;
                // 原空评论消息的父实体
                FormEntity parentEntity = null;
                Object sourceData = view.getData();
                // Only a FormEntity as the view's data gives a baseline; otherwise oldRecordCount
                // stays -1 and the placeholder is never removed.
                if (sourceData != null && sourceData instanceof FormEntity)
                {
                    parentEntity = (FormEntity)sourceData;
                    oldRecordCount = parentEntity.recordCount;
                    // 如果原来没有评论, 则取出空评论消息
                    if (oldRecordCount == 0 && parentEntity.dataItemList != null
                            && parentEntity.dataItemList.size() == 1)
                    {
                        emptyCommentMsg = parentEntity.dataItemList.get(0);
                    }
                }

                int newRecordCount = -1;
                // 回拨行为的评论
                FormEntity newReadUserDoFormEntity = null;
                // newRecordCount keeps the first record count met other than -1, which is normally
                // the last entity's. For example, counts [2, 5] give 5.
                for (int i = data.formList.size() - 1; i >= 0; i--)
                {
                    FormEntity newEntity = data.formList.get(i);
                    newRecordCount = (newRecordCount == -1) ? newEntity.recordCount : newRecordCount;
                    
                    // Entities without items are still appended.
                    if (newEntity.dataItemList == null || newEntity.dataItemList.isEmpty())
                    {
                        view.appendEntity(newEntity, ScrollEdge.FRIST, true);
                    }
                    else
                    {
                        FormEntity.StyleForm entity = newEntity.dataItemList.get(0);
                        // 如果是空评论, 那么视同为回拨行为的评论
                        if (entity != null && entity instanceof FormEntity.StyleForm11)
                        {
                            // When several entities start with StyleForm11, the one nearest the
                            // front of the list is kept, since it is visited last.
                            newReadUserDoFormEntity = newEntity;
                        }
                        else
                        {
                            view.appendEntity(newEntity, ScrollEdge.FRIST, true);
                        }
                    }
                }
                // 如果原来没有评论, 此次获取到有评论, 则删除原空评论消息
                if (oldRecordCount == 0 && newRecordCount > 0 && parentEntity != null && parentEntity.dataItemList != null
                        && emptyCommentMsg != null)
                {
                    parentEntity.dataItemList.remove(emptyCommentMsg);
                    
                    StyleCommentFormView.removeSecondChild(view.contentLayout);
                }
                view.refresh();

                // 如果是评论经过回拨后得到最新的更新, 那么将其回调给上一层
                if (data.isActionNewStatus && 5 == view.frameCommentType && newReadUserDoFormEntity != null)
                {
                    // With no View parent, or a tag of another type, the held-back entity is
                    // dropped without a call.
                    ViewParent parent = view.getParent();
                    if (parent != null && parent instanceof View)
                    {
                        Object actionCallback = ((View)parent).getTag();
                        if (actionCallback != null && actionCallback instanceof ActionCallback)
                        {
                            Bundle params = new Bundle();
                            params.putSerializable("call_back_form_entity",
                                    newReadUserDoFormEntity);
                            ((ActionCallback)actionCallback).call(params);
                        }
                    }
                }
            }

            // The reload runs for any non-null result, even when formList was null or empty.
            StyleLayout styleLayout = view.getStyleLayout();
            if (styleLayout != null)
            {
                styleLayout.reload(true, true);
            }
        }
    }

    @Override
    public final void onReadUserDoFail(NdActionData data)
    {
    }
}
