/*
 * Binds a list of chat messages to rows of a chat room list, using one reusable row layout for
 * every message. getView inflates a row once and caches its views in a ChatItemViewHolder tag. It
 * then picks one presentation from flags on the message: illegal notice, system line, sign-in
 * panel, own message, or another user's message. Message rows show plain text or a recommendation
 * card, and other users' messages can also show HTML in a web view. Callers supply the message
 * list and the click, touch and resend listeners through setters. Small listener classes in this
 * package read the package-private activity, room and report fields to open links, resend messages
 * and send reports.
 */
package com.qd.smreader.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.synchro.TimeFormatter;
import com.qd.smreader.chat.model.ChatMessage;
import com.qd.smreader.chat.model.ResourceInfo;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.CoverSize;
import com.qd.smreader.common.view.SuperWebView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.emoji.EmojiTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.CommonUtils;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.StyleAvatarView;
import com.qd.smreader.zone.style.view.StyleBookCoverView;

import java.util.ArrayList;

public final class ChatMessageAdapter extends BaseAdapter
{

    /**
     * Used to inflate rows, read colors and build dialogs; the helper listener classes in this
     * package reach it through the adapter.
     */
    Activity activity;

    /**
     * Held by reference, so callers that change the list must call notifyDataSetChanged
     * themselves; setMessages does not refresh.
     */
    private ArrayList<ChatMessage> messages;

    /**
     * Target decode size for avatar pictures, taken from the small avatar style so it matches the
     * avatar views that getView also sets to SMALL.
     */
    private ScreenSize imageSize;

    /**
     * When true, message text from other users goes through TextViewHelper.setLinkText instead of
     * plain setText; own messages ignore it.
     */
    private boolean richText = false;
    /**
     * Read only at click time by ItemActionClickListener, so a listener set after rows were bound
     * still gets resend taps; while null, resend taps do nothing.
     */
    ChatItemActionListener actionListener;
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener signClickListener;
    private View.OnClickListener recommendClickListener;
    /**
     * Attached only to newly inflated rows, so it has to be set before the list creates its rows;
     * rows already created keep whatever listener they got.
     */
    private View.OnTouchListener touchListener;
    /**
     * Room id and type go to the socket client with each report, together with the reported sender
     * and message ids.
     */
    String roomId;
    int roomType;
    /**
     * Index of the chosen report reason, shared by the report dialog's listeners:
     * ReportClickListener resets it to 0, ReportTypeClickListener updates it on each choice, and
     * ReportConfirmListener reads it on confirm.
     */
    int reportReason = 0;
    private int mode;
    /**
     * One client shared by every row's web view; it is built with this adapter so ChatUrlOpener
     * can reach the activity through it.
     */
    private WebViewClient webViewClient = new ChatMessageWebViewClient(this);

    public ChatMessageAdapter(Activity activity, boolean richText, String roomId, int roomType) {
        this.activity = activity;
        this.richText = richText;
        this.imageSize = AvatarSize.createAvatar(AvatarSize.SMALL);
        this.roomId = roomId;
        this.roomType = roomType;
    }

    /**
     * Does not refresh the list; follow with notifyDataSetChanged. Null is accepted and shows as
     * an empty list.
     */
    public final void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    public final void setOnItemTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public final void setActionListener(ChatItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public final void setOnAvatarClickListener(View.OnClickListener listener) {
        this.avatarClickListener = listener;
    }

    public final void setOnSignClickListener(View.OnClickListener listener) {
        this.signClickListener = listener;
    }

    public final void setOnRecommendClickListener(View.OnClickListener listener) {
        this.recommendClickListener = listener;
    }

    /**
     * Rows are never selectable or clickable as list items, so all interaction goes through the
     * listeners set on child views during binding.
     */
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the adapter can be attached before any messages arrive.
        if (this.messages != null) {
            return this.messages.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // With no list, getItem returns null; an index outside a set list throws from
        // ArrayList.get.
        if (this.messages != null) {
            return this.messages.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id changes whenever messages are inserted ahead of it.
        return (long) position;
    }

    /**
     * Rows are recycled, so each branch sets the visibility of every panel it owns and clears
     * click listeners before it may set them again. This keeps nothing from the row's previous
     * message showing through or staying clickable.
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Only a brand-new row is inflated and has its views looked up into a holder; recycled
        // rows already carry the holder in their tag and skip this block.
        if (view == null) {
            view = View.inflate(this.activity, R.layout.layout_chat_room_item, null);
            // The touch listener is attached here and nowhere else, which is why it must be set
            // before rows are created.
            view.setOnTouchListener(this.touchListener);
            ChatItemViewHolder viewHolder = new ChatItemViewHolder();
            view.setTag(viewHolder);
            viewHolder.otherPanel = view.findViewById(R.id.panel_other);
            StyleAvatarView styleAvatarView = (StyleAvatarView) view.findViewById(R.id.other_avatar);
            // Both avatars are fixed to the small style, matching imageSize, which is used when
            // their pictures are loaded.
            styleAvatarView.setAvatarStyle(AvatarSize.SMALL);
            styleAvatarView.setAvatarDrawable(null);
            viewHolder.otherAvatarView = styleAvatarView;
            viewHolder.otherAvatarImage = styleAvatarView.getAvatarView();
            viewHolder.otherName = (TextView) view.findViewById(R.id.other_name);
            viewHolder.relay = (TextView) view.findViewById(R.id.relay);
            viewHolder.vipCover = (ImageView) view.findViewById(R.id.vip_cover);
            viewHolder.otherLastRead = (TextView) view.findViewById(R.id.other_last_read);
            viewHolder.otherContent = (EmojiTextView) view.findViewById(R.id.other_content);
            // Emoji in message text are drawn at 30dp, converted to pixels for the current screen;
            // every content view below uses the same size.
            viewHolder.otherContent.setEmojiSize(CommonUtils.dipToPx(30.0f));
            viewHolder.webView = (SuperWebView) view.findViewById(R.id.webView);
            viewHolder.otherContentPanel = (ColorLinearLayout) view.findViewById(R.id.panel_other_content);
            viewHolder.otherRecommendPanel = view.findViewById(R.id.panel_other_recommend);
            viewHolder.otherRecommendContent = (EmojiTextView) view.findViewById(R.id.other_recommend_content);
            viewHolder.otherRecommendContent.setEmojiSize(CommonUtils.dipToPx(30.0f));
            viewHolder.otherAttachmentCover = (StyleBookCoverView) view.findViewById(R.id.other_attachment_cover);
            // Recommendation covers use the chat recommend cover size and have the image selector
            // turned off; the own-message cover gets the same setup.
            viewHolder.otherAttachmentCover.setCoverStyle(CoverSize.CHATRECOMMEND);
            viewHolder.otherAttachmentCover.setIsNeedImageSelector(false);
            viewHolder.otherAttachmentName = (TextView) view.findViewById(R.id.other_attachment_name);
            viewHolder.otherAttachmentIntroduce = (TextView) view.findViewById(R.id.other_attachment_introduce);
            viewHolder.otherAttachmentAuthor = (TextView) view.findViewById(R.id.other_attachment_author);
            viewHolder.otherRecommendView = view.findViewById(R.id.other_recommend_view);
            viewHolder.otherRecommendTip = view.findViewById(R.id.other_recommend_tip);
            viewHolder.reportIllegalMsg = (TextView) view.findViewById(R.id.report_illegal_msg);
            viewHolder.minePanel = view.findViewById(R.id.panel_mine);
            StyleAvatarView styleAvatarView2 = (StyleAvatarView) view.findViewById(R.id.mine_avatar);
            styleAvatarView2.setAvatarStyle(AvatarSize.SMALL);
            styleAvatarView2.setAvatarDrawable(null);
            viewHolder.mineAvatarView = styleAvatarView2;
            viewHolder.mineAvatarImage = styleAvatarView2.getAvatarView();
            viewHolder.vipCoverMine = (ImageView) view.findViewById(R.id.vip_cover_mine);
            viewHolder.mineContent = (EmojiTextView) view.findViewById(R.id.mine_content);
            viewHolder.mineContent.setEmojiSize(CommonUtils.dipToPx(30.0f));
            viewHolder.minePanelContent = view.findViewById(R.id.panel_mine_content);
            viewHolder.minePanelRecommend = view.findViewById(R.id.panel_mine_recommend);
            viewHolder.mineRecommendContent = (EmojiTextView) view.findViewById(R.id.mine_recommend_content);
            viewHolder.mineRecommendContent.setEmojiSize(CommonUtils.dipToPx(30.0f));
            viewHolder.mineAttachmentCover = (StyleBookCoverView) view.findViewById(R.id.mine_attachment_cover);
            viewHolder.mineAttachmentCover.setCoverStyle(CoverSize.CHATRECOMMEND);
            viewHolder.mineAttachmentCover.setIsNeedImageSelector(false);
            viewHolder.mineAttachmentName = (TextView) view.findViewById(R.id.mine_attachment_name);
            viewHolder.mineAttachmentIntroduce = (TextView) view.findViewById(R.id.mine_attachment_introduce);
            viewHolder.mineAttachmentAuthor = (TextView) view.findViewById(R.id.mine_attachment_author);
            viewHolder.mineRecommendView = view.findViewById(R.id.mine_recommend_view);
            viewHolder.mineRecommendTip = view.findViewById(R.id.mine_recommend_tip);
            viewHolder.invTime = (TextView) view.findViewById(R.id.inv_time);
            viewHolder.systemMsg = (TextView) view.findViewById(R.id.system_msg);
            viewHolder.sendButton = view.findViewById(R.id.btn_send);
            viewHolder.mineProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            viewHolder.signPanel = view.findViewById(R.id.panel_sign);
            viewHolder.chatSignMsg = (TextView) view.findViewById(R.id.chat_sign_msg);
            viewHolder.chatSignBtn = view.findViewById(R.id.chat_sign_btn);
            viewHolder.illegalMsg = view.findViewById(R.id.illegal_msg);
        }
        if (view == null) {
            return new View(this.activity);
        }
        Object tag = view.getTag();
        ChatItemViewHolder holder;
        if (tag != null && tag instanceof ChatItemViewHolder) {
            holder = (ChatItemViewHolder) tag;
        } else {
            holder = null;
        }
        holder.position = position;
        ChatMessage message = this.messages.get(position);
        if (message != null) {
            holder.message = message;
            // The time header appears only on messages flagged to show it, formatted from the
            // message time by TimeFormatter.
            if (holder.message.isShowTime()) {
                holder.invTime.setText(TimeFormatter.format(message.getTime()));
                holder.invTime.setVisibility(View.VISIBLE);
            } else {
                holder.invTime.setVisibility(View.GONE);
            }
            // Precedence is illegal, then system, then sign-in, then ordinary messages. An illegal
            // message hides every other panel whatever else it is flagged as, and only the time
            // header can still show beside it.
            if (message.isIllegal()) {
                holder.illegalMsg.setVisibility(View.VISIBLE);
                holder.otherPanel.setVisibility(View.GONE);
                holder.minePanel.setVisibility(View.GONE);
                holder.signPanel.setVisibility(View.GONE);
                holder.systemMsg.setVisibility(View.GONE);
            } else {
                holder.illegalMsg.setVisibility(View.GONE);
                if (message.isSystemMessage()) {
                    // An empty system message hides the line too, so the row can show nothing but
                    // an optional time header.
                    if (!TextUtils.isEmpty(message.getContent())) {
                        holder.systemMsg.setText(message.getContent());
                        holder.systemMsg.setVisibility(View.VISIBLE);
                    } else {
                        holder.systemMsg.setVisibility(View.GONE);
                    }
                    holder.otherPanel.setVisibility(View.GONE);
                    holder.minePanel.setVisibility(View.GONE);
                    holder.signPanel.setVisibility(View.GONE);
                } else if (message.isSignMessage()) {
                    holder.signPanel.setVisibility(View.VISIBLE);
                    holder.otherPanel.setVisibility(View.GONE);
                    holder.minePanel.setVisibility(View.GONE);
                    holder.systemMsg.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(message.getContent())) {
                        // Sign-in text is set as HTML, unlike system text, and an empty text hides
                        // the line while the sign button stays visible.
                        holder.chatSignMsg.setHtmlText(message.getContent());
                        holder.chatSignMsg.setVisibility(View.VISIBLE);
                    } else {
                        holder.chatSignMsg.setVisibility(View.GONE);
                    }
                    // The one shared sign listener is reattached on every bind; the button carries
                    // no per-message tag.
                    holder.chatSignBtn.setOnClickListener(this.signClickListener);
                } else {
                    holder.systemMsg.setVisibility(View.GONE);
                    holder.signPanel.setVisibility(View.GONE);
                    // Own messages use the mine panel; every other ordinary message goes to the
                    // other panel further down.
                    if (message.isMine()) {
                        if (holder != null && message != null) {
                            holder.otherPanel.setVisibility(View.GONE);
                            holder.minePanel.setVisibility(View.VISIBLE);
                            // Loads the avatar at the small avatar size with a circle displayer
                            // and exact stretch scaling, passing R.drawable.default_avatar to the
                            // display options; the incoming branch passes 0 there instead.
                            ImageLoader.getInstance().displayImage(holder.message.getAvatarUrl(), new ImageViewAware(holder.mineAvatarImage),
                                    DisplayUtil.buildDisplayOptions(R.drawable.default_avatar, new CircleBitmapDisplayer(),
                                    ImageScaleType.EXACTLY_STRETCHED),
                                    new ImageSize(this.imageSize.width, this.imageSize.height), null, null);
                            // Only a vip level of exactly 1 shows the badge; any other value hides
                            // it.
                            if (message.getVipLevel() == 1) {
                                holder.vipCoverMine.setVisibility(View.VISIBLE);
                            } else {
                                holder.vipCoverMine.setVisibility(View.GONE);
                            }
                            // Send state picks the indicator: 0 shows neither the resend button
                            // nor the spinner, 1 shows only the spinner, and any other value shows
                            // only the resend button. The button's listener is cleared in the
                            // first two cases, so a recycled row cannot fire a resend for an
                            // earlier message.
                            if (message.getSendState() == 0) {
                                holder.sendButton.setVisibility(View.GONE);
                                holder.sendButton.setOnClickListener(null);
                                holder.mineProgressBar.setVisibility(View.GONE);
                            } else if (message.getSendState() == 1) {
                                holder.sendButton.setVisibility(View.GONE);
                                holder.sendButton.setOnClickListener(null);
                                holder.mineProgressBar.setVisibility(View.VISIBLE);
                            } else {
                                holder.mineProgressBar.setVisibility(View.GONE);
                                holder.sendButton.setVisibility(View.VISIBLE);
                                // A fresh listener is made on every bind and captures this holder
                                // and message, so the resend callback receives the row as it is
                                // bound now.
                                holder.sendButton.setOnClickListener(new ItemActionClickListener(this, holder, message));
                            }
                            holder.mineAvatarView.setOnClickListener(this.avatarClickListener);
                            // The message is stored as the avatar's tag; the avatar listener is
                            // the same object for every row, so the tag is what tells rows apart.
                            holder.mineAvatarView.setTag(message);
                            ResourceInfo resource = message.getResource();
                            // Cleared first so that a row recycled from a recommendation does not
                            // keep live link listeners when it now shows plain text.
                            holder.mineRecommendView.setOnClickListener(null);
                            holder.mineRecommendTip.setOnClickListener(null);
                            // A message with a resource shows as a recommendation card: optional
                            // text, then the cover, name, introduction and author. A message
                            // without one shows the plain content panel.
                            if (resource != null) {
                                holder.minePanelContent.setVisibility(View.GONE);
                                holder.minePanelRecommend.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(message.getContent())) {
                                    holder.mineRecommendContent.setText(message.getContent());
                                    holder.mineRecommendContent.setVisibility(View.VISIBLE);
                                } else {
                                    holder.mineRecommendContent.setVisibility(View.GONE);
                                }
                                holder.mineAttachmentCover.setImageUrl(resource.getCoverUrl());
                                holder.mineAttachmentName.setText(resource.getName());
                                holder.mineAttachmentIntroduce.setText(resource.getIntroduce());
                                holder.mineAttachmentAuthor.setText(resource.getAuthor());
                                // The link is stored in the tag of both the card and its tip, so
                                // the shared recommend listener can get it from whichever of the
                                // two was tapped.
                                holder.mineRecommendView.setTag(resource.getLink());
                                holder.mineRecommendView.setOnClickListener(this.recommendClickListener);
                                holder.mineRecommendTip.setTag(resource.getLink());
                                holder.mineRecommendTip.setOnClickListener(this.recommendClickListener);
                            } else {
                                holder.minePanelContent.setVisibility(View.VISIBLE);
                                holder.minePanelRecommend.setVisibility(View.GONE);
                                // Own plain text is always set directly, with no richText link
                                // handling.
                                holder.mineContent.setText(message.getContent());
                            }
                        }
                    } else if (holder != null && message != null) {
                        holder.otherPanel.setVisibility(View.VISIBLE);
                        holder.minePanel.setVisibility(View.GONE);
                        // Same avatar load as for own messages, except that 0 is passed to the
                        // display options in place of default_avatar.
                        ImageLoader.getInstance().displayImage(holder.message.getAvatarUrl(), new ImageViewAware(holder.otherAvatarImage),
                                DisplayUtil.buildDisplayOptions(0, new CircleBitmapDisplayer(), ImageScaleType.EXACTLY_STRETCHED),
                                new ImageSize(this.imageSize.width, this.imageSize.height), null, null);
                        if (message.getVipLevel() == 1) {
                            holder.vipCover.setVisibility(View.VISIBLE);
                        } else {
                            holder.vipCover.setVisibility(View.GONE);
                        }
                        // A sender id of 59 gets its own treatment: the refer user name with the
                        // relay marker unless that name is exactly an empty string, the
                        // chat_room_shenmabg background, and no report link.
                        if (message.getUserId() == 59L) {
                            if (!TextUtils.equals(message.getReferUserName(), "")) {
                                holder.relay.setVisibility(View.VISIBLE);
                                holder.otherName.setText(message.getReferUserName());
                            } else {
                                holder.otherName.setText(message.getUserName());
                                holder.relay.setVisibility(View.GONE);
                            }
                            // changing the background resets the padding, so it is restored afterwards
                            int paddingBottom = holder.otherContentPanel.getPaddingBottom();
                            int paddingTop = holder.otherContentPanel.getPaddingTop();
                            int paddingRight = holder.otherContentPanel.getPaddingRight();
                            int paddingLeft = holder.otherContentPanel.getPaddingLeft();
                            holder.otherContentPanel.setBackgroundAttr(R.attr.chat_room_shenmabg);
                            holder.otherContentPanel.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            holder.reportIllegalMsg.setVisibility(View.GONE);
                        } else {
                            holder.relay.setVisibility(View.GONE);
                            holder.otherName.setText(message.getUserName());
                            // Other senders keep their own name and get the chat_other_bg_attrs
                            // background, with the same padding save and restore as above, plus a
                            // visible report link.
                            int paddingBottom = holder.otherContentPanel.getPaddingBottom();
                            int paddingTop = holder.otherContentPanel.getPaddingTop();
                            int paddingRight = holder.otherContentPanel.getPaddingRight();
                            int paddingLeft = holder.otherContentPanel.getPaddingLeft();
                            holder.otherContentPanel.setBackgroundAttr(R.attr.chat_other_bg_attrs);
                            holder.otherContentPanel.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            holder.reportIllegalMsg.setVisibility(View.VISIBLE);
                        }
                        // Last-read info is hidden when it is empty or is the word null in any
                        // letter case. Otherwise its break tags are normalized, it is shown in the
                        // subtitle color, and links in it open through UrlClickListener.
                        if (!TextUtils.isEmpty(message.getLastReadInfo()) && !"null".equals(message.getLastReadInfo().toLowerCase())) {
                            TextViewHelper.setLinkTextWithColor(this.activity, holder.otherLastRead, StyleHelper.normalizeBreakTags(message.getLastReadInfo()),
                                    new UrlClickListener(this), R.color.common_subtitle_color, true);
                            holder.otherLastRead.setVisibility(View.VISIBLE);
                        } else {
                            holder.otherLastRead.setVisibility(View.GONE);
                        }
                        holder.otherAvatarView.setOnClickListener(this.avatarClickListener);
                        holder.otherAvatarView.setTag(message);
                        // A new report listener is made on every bind and captures this message,
                        // so the report carries this message's sender id and message id.
                        holder.reportIllegalMsg.setOnClickListener(new ReportClickListener(this, message));
                        ResourceInfo resource = message.getResource();
                        // Cleared before the resource check for the same recycling reason as on
                        // the own-message side.
                        holder.otherRecommendView.setOnClickListener(null);
                        holder.otherRecommendTip.setOnClickListener(null);
                        if (resource != null) {
                            holder.otherContentPanel.setVisibility(View.GONE);
                            holder.otherRecommendPanel.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(message.getContent())) {
                                // With richText on, recommendation text is linkified; otherwise it
                                // is set as plain text.
                                if (this.richText) {
                                    TextViewHelper.setLinkText(this.activity, holder.otherRecommendContent, message.getContent(), null);
                                } else {
                                    holder.otherRecommendContent.setText(message.getContent());
                                }
                                holder.otherRecommendContent.setVisibility(View.VISIBLE);
                            } else {
                                holder.otherRecommendContent.setVisibility(View.GONE);
                            }
                            holder.otherAttachmentCover.setImageUrl(resource.getCoverUrl());
                            holder.otherAttachmentName.setText(resource.getName());
                            holder.otherAttachmentIntroduce.setText(resource.getIntroduce());
                            holder.otherAttachmentAuthor.setText(resource.getAuthor());
                            holder.otherRecommendView.setTag(resource.getLink());
                            holder.otherRecommendView.setOnClickListener(this.recommendClickListener);
                            holder.otherRecommendTip.setTag(resource.getLink());
                            holder.otherRecommendTip.setOnClickListener(this.recommendClickListener);
                        } else {
                            holder.otherContentPanel.setVisibility(View.VISIBLE);
                            holder.otherRecommendPanel.setVisibility(View.GONE);
                            // HTML messages replace the text view with the row's web view. It gets
                            // the chat background color, the shared client and horizontal
                            // scrolling turned off, and loads the content string as UTF-8 HTML.
                            if (message.isHtml()) {
                                holder.otherContent.setVisibility(View.GONE);
                                holder.webView.setVisibility(View.VISIBLE);
                                holder.webView.setBackgroundColor(this.activity.getResources().getColor(R.color.chat_bg_new));
                                holder.webView.setWebViewClient(this.webViewClient);
                                holder.webView.setHorizontalScrollBarEnabled(false);
                                holder.webView.getSettings().setJavaScriptEnabled(true);
                                holder.webView.getSettings().setDefaultTextEncodingName("UTF-8");
                                holder.webView.loadData(message.getContent(), "text/html; charset=UTF-8", null);
                            } else {
                                holder.otherContent.setVisibility(View.VISIBLE);
                                holder.webView.setVisibility(View.GONE);
                                // Plain messages follow the same richText rule as recommendation
                                // text.
                                if (this.richText) {
                                    TextViewHelper.setLinkText(this.activity, holder.otherContent, message.getContent(), null);
                                } else {
                                    holder.otherContent.setText(message.getContent());
                                }
                            }
                        }
                    }
                }
            }
        }
        return view;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
