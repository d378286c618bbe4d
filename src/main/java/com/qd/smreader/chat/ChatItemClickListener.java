package com.qd.smreader.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qd.netprotocol.NdMessageData;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.zone.sessionmanage.SessionManager;

/**
 * A conversation opens its thread; the thread answers with request code 15905.
 */
final class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final ChatListActivity activity;

    ChatItemClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof NdMessageData.Entry)) {
            return;
        }
        NdMessageData.Entry entry = (NdMessageData.Entry) item;
        ChatListActivity.checkSystemMessage(entry);
        entry.noReadCount = 0;
        activity.adapter.notifyDataSetChanged();
        NdPersonalData personalData = ShuCheng.getNdPersonalData();
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("detail", entry);
        intent.putExtra("user_id", SessionManager.getUserId());
        intent.putExtra("nickname", personalData != null ? personalData.nickName : SessionManager.getAccountName());
        intent.putExtra("avatar", personalData != null ? personalData.userHeadImgUrl : null);
        activity.startActivityForResult(intent, 15905);
    }
}
