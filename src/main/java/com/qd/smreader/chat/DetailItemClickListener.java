/*
 * Handles clicks on views built by ChatUserDetailAdapter by reading each view's tag. A ResEntry of
 * type 1 calls finishMoreDetailActivity, opens ChatRoomActivity for that room and finishes the
 * detail screen. Type 2 logs a statistics event and opens the entry's URL. An Entry tag opens
 * ChatMoreDetailActivity with the section's title, type and more URL. Untagged views and other tag
 * types do nothing.
 */
package com.qd.smreader.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qd.netprotocol.ChatUserDetailData;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

final class DetailItemClickListener implements View.OnClickListener
{
    final ChatUserDetailAdapter adapter;
    
    DetailItemClickListener(ChatUserDetailAdapter chatuserdetailadapter)
    {
        adapter = chatuserdetailadapter;
    }

    @Override
    public final void onClick(View view)
    {
        if (view != null && view.getTag() != null)
        {
            if (view.getTag() instanceof ChatUserDetailData.ResEntry)
            {
                ChatUserDetailData.ResEntry tag = (ChatUserDetailData.ResEntry) view.getTag();
                if (tag.type == 1)
                {
                    ChatUserDetailActivity.finishMoreDetailActivity(adapter.activity);
                    Intent intent = new Intent(adapter.activity, ChatRoomActivity.class);
                    // The room id is sent as a string under room_id, the same form
                    // RoomJoinCallback uses when it opens a room.
                    intent.putExtra("room_id", new StringBuilder(String.valueOf(tag.resId)).toString());
                    intent.putExtra("room_type", tag.resType);
                    intent.putExtra("room_name", tag.resName);
                    adapter.activity.startActivity(intent);
                    // Because the detail screen finishes here, Back from the new room does not
                    // return to it.
                    adapter.activity.finish();
                } else
                if (tag.type == 2)
                {
                    // A view that is this app's TextView is logged with a fixed label; any other
                    // view is logged with its position among its siblings.
                    if (!(view instanceof TextView))
                    {
                        // Report the 1-based position of the clicked book
                        LinearLayout parent = (LinearLayout) view.getParent();
                        for (int i = 0; i < parent.getChildCount(); i++)
                        {
                            // The child index gives the position, so the second row (index 1) is
                            // reported as 2.
                            if (view.equals(parent.getChildAt(i)))
                            {
                                Context context = view.getContext();
                                StatisticsHelper.onEvent(context, 50105, "\u4e2a\u4eba\u4e2d\u5fc3\u2014\u6700\u8fd1\u9605\u8bfb" + (i + 1));
                                break;
                            }
                        }
                    } else
                    {
                        StatisticsHelper.onEvent(view.getContext(), 50105, "\u4e2a\u4eba\u4e2d\u5fc3\u2014\u6700\u8fd1\u9605\u8bfb\u2014\u66f4\u591a");
                    }
                    // The URL opens in both branches, after the event has been logged.
                    DisplayUtil.openUrl(adapter.activity, tag.url);
                }
            } else
            if (view.getTag() instanceof ChatUserDetailData.Entry)
            {
                ChatUserDetailData.Entry tag = (ChatUserDetailData.Entry) view.getTag();
                Intent intent1 = new Intent(adapter.activity, ChatMoreDetailActivity.class);
                intent1.putExtra("title", tag.title);
                intent1.putExtra("type", tag.type);
                intent1.putExtra("href", tag.moreUrl);
                adapter.activity.startActivity(intent1);
            }
        }
    }
}
