/*
 * Callback that receives the row holder and message entry when resend is clicked.
 */
package com.qd.smreader.bookshelf.usergrade;

import com.qd.netprotocol.NdMessageData;

public interface ResendListener
{
    void onResend(MessageViewHolder holder,NdMessageData.Entry entry);
}
