/*
 * Holds one chat row's child views. It is stored in the row's tag, so a recycled row can be
 * rebound without looking the views up again. It keeps views for every kind of row at once: the
 * incoming-message panel, the own-message panel, and the system, sign-in, illegal and time lines.
 * The binder shows one set and hides the others. It also records the row's current position and
 * message, and both are overwritten each time the row is rebound.
 */
package com.qd.smreader.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qd.smreader.chat.model.ChatMessage;
import com.qd.smreader.common.view.SuperWebView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.emoji.EmojiTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.zone.style.view.StyleBookCoverView;

public final class ChatItemViewHolder {
    public View sendButton;
    public View mineAvatarView;
    public ProgressBar mineProgressBar;
    public View minePanelRecommend;
    public EmojiTextView mineRecommendContent;
    public StyleBookCoverView mineAttachmentCover;
    public TextView mineAttachmentName;
    public TextView mineAttachmentIntroduce;
    public TextView mineAttachmentAuthor;
    public View mineRecommendView;
    public View mineRecommendTip;
    public TextView invTime;
    public TextView systemMsg;
    public View signPanel;
    public TextView chatSignMsg;
    public View chatSignBtn;
    public View illegalMsg;
    /**
     * Overwritten on every bind, so a recycled row reports its latest position, not the one it was
     * inflated for.
     */
    public int position;
    public ChatMessage message;
    public View otherPanel;
    public ImageView otherAvatarImage;
    public ImageView vipCover;
    public TextView otherName;
    public TextView otherLastRead;
    public EmojiTextView otherContent;
    public TextView relay;
    public SuperWebView webView;
    public ColorLinearLayout otherContentPanel;
    public View otherAvatarView;
    public View otherRecommendPanel;
    public EmojiTextView otherRecommendContent;
    public StyleBookCoverView otherAttachmentCover;
    public TextView otherAttachmentName;
    public TextView otherAttachmentIntroduce;
    public TextView otherAttachmentAuthor;
    public View otherRecommendView;
    public View otherRecommendTip;
    public TextView reportIllegalMsg;
    public View minePanel;
    public ImageView mineAvatarImage;
    public ImageView vipCoverMine;
    public EmojiTextView mineContent;
    public View minePanelContent;
}
