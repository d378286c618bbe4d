/*
 * Opens a link from a chat web view in ShowInfoBrowserActivity. The url first has its marks
 * replaced by StyleFormManager and is sent under the code_visit_url extra, using the activity
 * reached through the web view client's adapter.
 */
package com.qd.smreader.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.LinkCallback;
import com.qd.smreader.zone.style.StyleFormManager;

final class ChatUrlOpener implements LinkCallback {
    final ChatMessageWebViewClient client;

    ChatUrlOpener(ChatMessageWebViewClient client) {
        this.client = client;
    }

    @Override
    public final boolean handleLink(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this.client.adapter.activity, ShowInfoBrowserActivity.class);
            intent.putExtra("code_visit_url", StyleFormManager.replaceMarks(url));
            this.client.adapter.activity.startActivity(intent);
        }
        // Returns true even for an empty url, where nothing is opened.
        return true;
    }
}
