/*
 * Holds the views of one chat row so that SmsDetailAdapter.getView can rebind a reused row; each
 * row has an other-party panel and a mine panel, and only one of them is shown per message.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.view.View;
import android.widget.ImageView;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;

public final class MessageViewHolder
{
    /**
     * Set by getView to the row's current index on every bind.
     */
    public int position;
    public NdMessageData.Entry entry;
    // 对方
    public View panelOther;
    public ImageView otherAvatar;
    public TextView otherContent;
    public View panelOtherContent;
    // 自己，即我
    public View panelMine;
    public ImageView mineAvatar;
    public TextView mineContent;
    public View panelMineContent;

    public TextView timeText;
    public Button sendButton;       // 发送失败时显示的重发按钮
}
