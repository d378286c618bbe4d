package com.qd.smreader.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.LinkCallback;
import com.qd.smreader.zone.style.StyleFormManager;

final class ChatUrlOpener implements LinkCallback {
    final ChatRoomAdapter$1 client;

    ChatUrlOpener(ChatRoomAdapter$1 client) {
        this.client = client;
    }

    @Override
    public final boolean handleLink(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this.client.this$0.activity, ShowInfoBrowserActivity.class);
            intent.putExtra("code_visit_url", StyleFormManager.replaceMarks(url));
            this.client.this$0.activity.startActivity(intent);
        }
        return true;
    }
}
