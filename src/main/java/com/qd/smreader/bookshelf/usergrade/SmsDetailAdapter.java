/*
 * Adapter for a two-party message list: each entry goes into a mine or an other panel, depending
 * on whether its sender id equals the configured user id, with a circular avatar, an optional send
 * time and, for own messages without an autoId, a resend button. The owning screen sets the user
 * id, names, avatar URLs, listeners and message list through the setters before rows are bound,
 * and getView writes the matching name and avatar URL back into each entry. Resend clicks reach
 * the ResendListener through ResendClickListener, and long clicks on message text reach the shared
 * long-click listener with the entry as the view's tag.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.synchro.TimeFormatter;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MetaDetailHelper;
import com.qd.smreader.zone.personal.adapter.SuperAdapter;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.StyleAvatarView;

import java.util.ArrayList;

/**
 * Rows are not selectable, because isEnabled is false for every position; all interaction comes
 * from the long-click and resend listeners set on child views.
 */
public final class SmsDetailAdapter extends SuperAdapter
{
    private View.OnLongClickListener longClickListener;
    /**
     * Package-private so that ResendClickListener can read it when a click happens.
     */
    ResendListener resendListener;
    // 发送方（我）
    private String myUserId;
    private String myNickName;
    private String myHeadImg;
    // 接收方（对方）
    private String otherNickName;
    private String otherHeadImg;
    /**
     * Held by reference, so changes the caller makes to this list show once the list view
     * refreshes.
     */
    private ArrayList<NdMessageData.Entry> messages;
    private Activity activity;
    private int maxContentWidth;
    /**
     * Pixel size of the default avatar drawable, used as the target size for every loaded avatar
     * so that loaded images match the placeholder.
     */
    private int avatarWidth;
    private int avatarHeight;

	public SmsDetailAdapter(Activity activity)
	{
		this.activity = activity;

        //  获取默认图的宽和高
        BitmapDrawable drawable = (BitmapDrawable)activity.getResources().getDrawable(R.drawable.default_avatar);
        // The cast above means R.drawable.default_avatar must resolve to a BitmapDrawable; its
        // bitmap's width and height are read once here instead of once per row.
        Bitmap defaultAvatar = drawable.getBitmap();
        avatarWidth = defaultAvatar.getWidth();
        avatarHeight = defaultAvatar.getHeight();
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Returning false keeps rows from being clicked or highlighted as list items.
		return false;
	}

    public final void setMyUserId(String myUserId)
    {
        this.myUserId = myUserId;
    }

    public final void setMyNickName(String myNickName)
    {
        this.myNickName = myNickName;
    }

    public final void setMyHeadImg(String myHeadImg)
    {
        this.myHeadImg = myHeadImg;
    }

    public final void setOtherNickName(String otherNickName)
    {
        this.otherNickName = otherNickName;
    }

    public final void setOtherHeadImg(String otherHeadImg)
    {
        this.otherHeadImg = otherHeadImg;
    }

	public final void setMessages(ArrayList<NdMessageData.Entry> messages)
    {
        this.messages = messages;
    }

    /**
     * Shared by both content views and both content panels of every row; each of those views
     * carries its entry as tag, so the listener can tell which message was pressed.
     */
    public final void setLongClickListener(View.OnLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
    }

    public final void setResendListener(ResendListener resendListener)
    {
        this.resendListener = resendListener;
    }

	@Override
	public int getCount()
	{
		// Reports 0 until setMessages has been given a non-null list, so no row is requested
		// before then.
		return (messages != null) ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position)
    {
        return (messages != null) ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids follow position, so an entry's id changes when earlier entries are inserted or
		// removed.
		return position;
	}

	/**
	 * Inflates a row and caches its views in a holder on first use, then binds the entry at
	 * position: time label, which side panel shows, avatar load, text with or without link
	 * handling, tags and listeners. Visibility is set in both branches of each choice because a
	 * recycled row may still show the previous message's state.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent)
    {
		MessageViewHolder holder;

		if (view == null)
		{
			view = View.inflate(activity, R.layout.usergrade_smsdetail_item, null);

			holder = new MessageViewHolder();

			// The tag is set before the holder's fields are filled; since the tag is the same
			// object, the filled fields are what a later reuse reads back.
			view.setTag(holder);

            holder.panelOther = view.findViewById(R.id.panel_other);
            StyleAvatarView otherAvatarView = (StyleAvatarView) view.findViewById(R.id.other_avatar);
            otherAvatarView.setAvatarStyle(AvatarSize.SMALL);
            otherAvatarView.setAvatarDrawable(null);
            otherAvatarView.setAvatarSelector(null);
            holder.otherAvatar = otherAvatarView.getAvatarView();
            holder.otherContent = (TextView) view.findViewById(R.id.other_content);
            holder.panelOtherContent = view.findViewById(R.id.panel_other_content);
            holder.panelMine = view.findViewById(R.id.panel_mine);
            StyleAvatarView mineAvatarView = (StyleAvatarView) view.findViewById(R.id.mine_avatar);
            mineAvatarView.setAvatarStyle(AvatarSize.SMALL);
            mineAvatarView.setAvatarDrawable(null);
            mineAvatarView.setAvatarSelector(null);
            holder.mineAvatar = mineAvatarView.getAvatarView();
            holder.mineContent = (TextView) view.findViewById(R.id.mine_content);
            holder.panelMineContent = view.findViewById(R.id.panel_mine_content);
			holder.timeText = (TextView) view.findViewById(R.id.inv_time);
			holder.sendButton = (Button) view.findViewById(R.id.btn_send);
        }
        else
        {
            // Reuse depends on the tag holding a MessageViewHolder, which only the inflate branch
            // above sets.
            Object tag = view.getTag();
            if (tag != null && tag instanceof MessageViewHolder)
            {
                holder = (MessageViewHolder) tag;
            }
            else
            {
                holder = null;
            }
        }

        holder.position = position;

        final NdMessageData.Entry entry = messages.get(position);

        // A null entry leaves the reused row's earlier content in place, with only the position
        // updated.
        if (entry != null)
        {
            // 1.赋值
            holder.entry = entry;

            // 2.根据是否要显示发送时间进行处理
			if (holder.entry.isShowSendTime)
            {
				// TimeFormatter turns the entry's sendTime into the label text; isShowSendTime is
				// not set anywhere in this adapter, so it comes with the entries.
				holder.timeText.setText(TimeFormatter.format(entry.sendTime));
				holder.timeText.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.timeText.setVisibility(View.GONE);
            }

            // 3.判断当前消息对应的是发送方还是接收方
            if (entry.sendId.equals(myUserId))
            {
                // 3.1 发送方，即“我”
                entry.sendNickName = myNickName;
                // Writing the name and avatar URL into the entry means later readers of that
                // entry, such as the long-click or resend listener, see the sender's display data.
                entry.sendHeadImg = myHeadImg;
                // 界面处理
                holder.panelOther.setVisibility(View.GONE);
                // The avatar below is loaded at avatarWidth by avatarHeight with a circle
                // displayer, passing the default avatar resource as the first display option.
                holder.panelMine.setVisibility(View.VISIBLE);
                // 头像显示
                ImageLoader.getInstance().displayImage(entry.sendHeadImg,
                        new ImageViewAware(holder.mineAvatar),
                        DisplayUtil.createDisplayOptions(R.drawable.default_avatar, new CircleBitmapDisplayer(),
                                ImageScaleType.EXACTLY_STRETCHED),
                        new ImageSize(avatarWidth, avatarHeight),
                        null, null);

                // When MetaDetailHelper.checkMsgId accepts the sender id, the content is shown as
                // plain text; otherwise TextViewHelper.setLinkText sets it on the view.
                if (MetaDetailHelper.checkMsgId(entry.sendId,entry.sendId))
                {
                    holder.mineContent.setText(entry.content);
                }
                else
                {
                    TextViewHelper.setLinkText(activity, holder.mineContent, entry.content, null);
                }
                // Both the text and its panel get the entry as tag and the same long-click
                // listener, so a long press on either one reaches the listener with this message.
                holder.mineContent.setTag(entry);
                holder.mineContent.setOnLongClickListener(longClickListener);
                holder.panelMineContent.setTag(entry);
                holder.panelMineContent.setOnLongClickListener(longClickListener);

                // A null or empty autoId is treated as a failed send, so the resend button
                // appears; a fresh ResendClickListener captures this holder and entry.
                if (TextUtils.isEmpty(entry.autoId))
                {
                    // 消息发送失败
                    holder.sendButton.setVisibility(View.VISIBLE);
                    holder.sendButton.setOnClickListener(new ResendClickListener(this,holder, entry));
                }
                else
                {
                    // 消息发送成功
                    holder.sendButton.setVisibility(View.GONE);
                    // Clearing the listener keeps a recycled row from resending an older message.
                    holder.sendButton.setOnClickListener(null);
                }
            }
            else
            {
                // 3.2 接收方，即“对方”
                entry.sendNickName = otherNickName;
                // Every message not sent by myUserId uses the adapter-wide other name and avatar
                // URL.
                entry.sendHeadImg = otherHeadImg;
                // 界面处理
                holder.panelOther.setVisibility(View.VISIBLE);
                holder.panelMine.setVisibility(View.GONE);
                // 头像显示
                ImageLoader.getInstance().displayImage(entry.sendHeadImg,
                        new ImageViewAware(holder.otherAvatar),
                        DisplayUtil.createDisplayOptions(0, new CircleBitmapDisplayer(), ImageScaleType.EXACTLY_STRETCHED),
                        new ImageSize(avatarWidth, avatarHeight),
                        null, null);

                if (MetaDetailHelper.checkMsgId(entry.sendId,entry.sendId))
                {
                    holder.otherContent.setText(entry.content);
                }
                else
                {
                    TextViewHelper.setLinkText(activity, holder.otherContent, entry.content, null);
                }
				holder.otherContent.setTag(entry);
				holder.otherContent.setOnLongClickListener(longClickListener);
                holder.panelOtherContent.setTag(entry);
                holder.panelOtherContent.setOnLongClickListener(longClickListener);
            }
        }

		// On reuse this is the same view that was passed in, so the list keeps recycling it.
		return view;
	}

    public final void setMaxContentWidth(int maxContentWidth)
    {
        this.maxContentWidth = maxContentWidth;
    }
}
