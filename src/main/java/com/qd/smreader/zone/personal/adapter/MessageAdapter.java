/*
 * Binds message entries to list rows with an avatar, a name, a formatted send time, the message
 * text and an unread badge. The constructor keeps the current user's id and one small avatar shape
 * that every row holder shares. For each entry, getView compares that id with the sender's id to
 * choose whose name and avatar to show. It then hands the avatar to DisplayUtil through the
 * holder, with default_avatar as the fallback. Rows are inflated only when no recycled view is
 * offered; otherwise the holder in the tag is rebound.
 */
package com.qd.smreader.zone.personal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.synchro.TimeFormatter;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.StyleAvatarView;
import com.qd.smreader.zone.style.view.AvatarSize;

import java.util.ArrayList;

public class MessageAdapter extends SuperAdapter
{
    private Activity activity;
	private String userId;    
    private ArrayList<NdMessageData.Entry> entryList;
    /**
     * Built once and assigned to every new holder, so all rows share this instance.
     */
    private ScreenSize avatarShape;
    
    public MessageAdapter(Activity activity, String userId)
    {
        this.activity = activity;
        this.userId = userId;
        this.avatarShape = AvatarSize.createAvatar(AvatarSize.SMALL);
    }

    public void setEntryList(ArrayList<NdMessageData.Entry> entryList)
    {
        this.entryList = entryList;
    }

    @Override
    public int getCount()
    {
        return entryList != null ? entryList.size() : 0;
    }

    @Override
    public NdMessageData.Entry getItem(int position)
    {
        // Declared with the entry type, so callers need no cast.
        return entryList != null ? entryList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MessageViewHolder holder = null;

        boolean needInitialize = false;
        if (null == convertView)
        {
            needInitialize = true;

        }
        else
        {            
            Object tag = convertView.getTag();
            if (null != tag && tag instanceof ViewHolder)
            {
                holder = (MessageViewHolder) tag;
            }
        }

        if (needInitialize)
        {
            convertView = View.inflate(activity, R.layout.meta_message_item, null);
            convertView.setBackgroundResource(R.drawable.list_selector);

            holder = new MessageViewHolder();
            convertView.setTag(holder);
            
            // The avatar comes from a StyleAvatarView set to the small style with its drawable and
            // selector cleared; its inner ImageView becomes the holder's image target.
            StyleAvatarView avatarView = (StyleAvatarView) convertView.findViewById(R.id.avatar);
            avatarView.setAvatarStyle(AvatarSize.SMALL);
            avatarView.setAvatarDrawable(null);
            avatarView.setAvatarSelector(null);
            holder.imageView = avatarView.getAvatarView();
            // imageType and imageShape travel with the holder to the image display call, alongside
            // imageUrl.
            holder.imageType = 1001;
            holder.imageShape = avatarShape;
            
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.num = (TextView) convertView.findViewById(R.id.num);

            holder.more = convertView.findViewById(R.id.more);
        }
        
        holder.position = position;
        holder.absListView = (AbsListView)parent;
        NdMessageData.Entry entry = entryList.get(position);
        if (null != entry)
        {
            holder.entry = entry;
            
			// Messages sent by the current user show the recipient instead
			String name = entry.sendNickName;
			String imageUrl = entry.sendHeadImg;            
			// An empty or null userId never matches, so every row then shows the sender. For
			// example, with userId "7" and sendId "7", recNickName and recHeadImg are shown.
			if (!TextUtils.isEmpty(userId) && userId.equals(entry.sendId))
			{
				name = entry.recNickName;
				imageUrl = entry.recHeadImg;
			}
			holder.imageUrl = imageUrl;
			DisplayUtil.displayImage(holder, R.drawable.default_avatar);			
			
            holder.name.setText(name);
            // sendTime goes through TimeFormatter before display rather than being shown raw.
            holder.time.setText(TimeFormatter.formatTime(entry.sendTime));
            holder.content.setText(entry.content);
            
            // GONE removes the badge and its space when nothing is unread. Otherwise the badge is
            // made visible again, since a recycled row may have hidden it, and shows the count,
            // e.g. 3 as "3".
            if (entry.noReadCount == 0)
            {
                holder.num.setVisibility(View.GONE);                
            }
            else
            {
                holder.num.setVisibility(View.VISIBLE);
                holder.num.setText(Integer.toString(entry.noReadCount));
            }

            // Shown for every bound message, regardless of any URL.
            holder.more.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    public static class MessageViewHolder extends ViewHolder
    {
        public NdMessageData.Entry entry;

        public TextView name;
        public TextView time;
        public TextView content;
        public TextView num;
        public View more;
    }
}
