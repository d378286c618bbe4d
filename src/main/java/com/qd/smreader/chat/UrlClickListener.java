/*
 * Handles links tapped in a message's last-read line. It opens each non-empty url through
 * CommonUtils.openUrl with the adapter's activity and ignores empty ones.
 */
package com.qd.smreader.chat;

import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.util.CommonUtils;
import com.qd.smreader.zone.personal.SimpleUrlSpan;

final class UrlClickListener implements SimpleUrlSpan.OnUrlClickListener {
    final ChatMessageAdapter adapter;

    UrlClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(String url, View view) {
        if (!TextUtils.isEmpty(url)) {
            CommonUtils.openUrl(this.adapter.activity, url);
        }
    }
}
