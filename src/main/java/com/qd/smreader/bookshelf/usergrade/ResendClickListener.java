/*
 * Click handler for a failed message's resend button; it forwards the row's holder and entry to
 * the adapter's current ResendListener.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.view.View;

import com.qd.netprotocol.NdMessageData;

final class ResendClickListener implements View.OnClickListener
{
    private final SmsDetailAdapter adapter;
    private final MessageViewHolder holder;
    private final NdMessageData.Entry entry;

    ResendClickListener(SmsDetailAdapter adapter,final MessageViewHolder holder, final NdMessageData.Entry entry)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View view)
    {
        // The listener is read at click time, so one set after the row was bound still applies;
        // with none set the click does nothing.
        if (adapter.resendListener != null)
        {
            adapter.resendListener.onResend(holder, entry);
        }
    }
}
