package com.qd.smreader.chat;

import android.content.Intent;
import android.os.Bundle;

import com.qd.smreader.AppConstants;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginCallback;

/**
 * Runs after the login check passes for the comment entry. It zeroes the unread comment count in
 * both places and refreshes the bookshelf reminder, then opens the reply-comment page.
 */
final class ReplyCommentLoginListener implements LoginCallback {

    ReplyCommentLoginListener(ChatRoomItemClickListener parent) {
        this.parent = parent;
    }

    final ChatRoomItemClickListener parent;

    public final void logined() {
        BaseActivity bookShelfActivity = ActivityStack.getInstance().findActivity(new BookshelfActivityFilter(this));
        ShuCheng.getNdPersonalData().noReadCommentCount = 0;
        UnreadCounter.getInstance().setSecondaryCount(0);
        ((NewBookshelf) bookShelfActivity).refreshMessageReminder();
        Bundle bundle = new Bundle();
        bundle.putString("code_visit_url", AppConstants.URL_REPLY_COMMENT);
        bundle.putString("param_key_title", parent.activity.activity.getResources().getString(R.string.label_reply_comment_pyh));
        bundle.putBoolean("param_key_from_usergrade", true);
        Intent intent = new Intent(parent.activity.activity, DisplayUtil.getActivityClass(AppConstants.URL_REPLY_COMMENT));
        intent.putExtras(bundle);
        parent.activity.activity.startActivity(intent);
    }
}
