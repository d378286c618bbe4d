package com.qd.smreader.chat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.qd.smreader.R;
import com.qd.smreader.chat.model.ChatRoomSummary;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.emoji.EmojiTextView;
import com.qd.smreader.zone.personal.adapter.SuperAdapter;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.StyleAvatarView;
import com.qd.smreader.bookshelf.synchro.TimeFormatter;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Adapter for the chat room list. Each row's tag is a ChatRoomViewHolder, which the click,
 * swipe-menu and scroll listeners read back.
 */
public final class ChatRoomListAdapter extends SuperAdapter {
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * The avatar shape is built once and shared by every row holder.
     */
    public ChatRoomListAdapter(Activity activity) {
        this.activity = activity;
        avatarStyle = AvatarSize.createAvatar(AvatarSize.SMALL);
    }

    private ScreenSize avatarStyle;

    private Activity activity;
    private ArrayList<ChatRoomSummary> items;

    public final void setItems(ArrayList<ChatRoomSummary> items) {
        this.items = items;
    }

    public final int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatRoomViewHolder holder;
        View view;
        // A new row is inflated and its holder wired once. Recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.layout_chat_room_list_item, null);
            holder = new ChatRoomViewHolder();
            view.setTag(holder);
            StyleAvatarView avatarView = (StyleAvatarView) view.findViewById(R.id.avatar);
            avatarView.setAvatarStyle(AvatarSize.SMALL);
            avatarView.setAvatarDrawable(null);
            holder.imageView = avatarView.getAvatarView();
            holder.imageType = 1001;
            holder.imageShape = avatarStyle;
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.contentView = (EmojiTextView) view.findViewById(R.id.content);
            holder.contentView.setEmojiSize(DisplayUtil.dipToPx(20f));
            holder.contentView.setSingleLine(true);
            holder.unreadView = (TextView) view.findViewById(R.id.num);
        } else {
            Object tag = convertView.getTag();
            if (tag != null && (tag instanceof ChatRoomViewHolder)) {
                holder = (ChatRoomViewHolder) tag;
            } else {
                holder = null;
            }
            view = convertView;
        }

        // Position, list and room are set on every bind because a recycled holder still carries
        // those of its previous row.
        holder.position = position;
        holder.absListView = (AbsListView) parent;
        ChatRoomSummary roomSummary = items.get(position);
        if (roomSummary != null) {
            holder.chatData = roomSummary;
            String name = roomSummary.getRoomName();
            holder.imageUrl = roomSummary.getAvatarUrl();
            DisplayUtil.loadImage(holder, 0, true);
            holder.nameView.setText(name);
            // Types 0 and 3 are group rooms and get a group icon. Other types clear it, since a
            // recycled view may still show one. setBounds is needed because setCompoundDrawables
            // draws with the drawable's own bounds.
            if (roomSummary.getRoomType() == 0 || roomSummary.getRoomType() == 3) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_mutiple_chat_green);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables(drawable, null, null, null);
                holder.nameView.setCompoundDrawablePadding(DisplayUtil.dipToPx(7f));
            } else {
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
            holder.timeView.setText(TimeFormatter.format(roomSummary.getTime()));
            // An @-mention replaces the preview with the mentioning user's name plus the mention
            // text, shown in red. Both an empty name and the literal string "null" count as no
            // mention.
            if (!TextUtils.equals(roomSummary.getAtUserName(), "") && !TextUtils.equals(roomSummary.getAtUserName(), "null")) {
                holder.contentView.setOriginalText(new StringBuilder(String.valueOf(roomSummary.getAtUserName())).append(activity.getResources().getString(R.string.chat_call)).toString());
                holder.contentView.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                holder.contentView.setOriginalText(roomSummary.getLastMessage());
            }
            // The badge text shrinks as the number grows, in dp (unit 1). For example, 5 shows at
            // 8.5, 42 at 8, and 150 as "99+" at 7. Exactly 10 stays at 8.5.
            int unreadCount = roomSummary.getUnreadCount();
            if (unreadCount > 0) {
                if (unreadCount > 99) {
                    holder.unreadView.setText("99+");
                    holder.unreadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
                } else if (unreadCount > 10) {
                    holder.unreadView.setText((new StringBuilder()).append(unreadCount).toString());
                    holder.unreadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                } else {
                    holder.unreadView.setText((new StringBuilder()).append(unreadCount).toString());
                    holder.unreadView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.5f);
                }
                holder.unreadView.setVisibility(View.VISIBLE);
            } else {
                // Invisible rather than gone, so the row keeps its layout.
                holder.unreadView.setVisibility(View.INVISIBLE);
            }
            // Type 4 is the comment entry, which always gets the fixed comment avatar.
            if (roomSummary.getRoomType() == 4) {
                holder.imageView.setImageResource(R.drawable.avatar_msg_comment);
            } else {
                holder.imageView.setImageResource(R.drawable.btn_avatar_selector);
            }
            // View.GONE hides the preview line when there is no last message.
            if (TextUtils.isEmpty(roomSummary.getLastMessage())) {
                holder.contentView.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
