/*
 * Handles the three buttons of the chat-room picker. Back closes it. Send delivers the share to
 * the chosen room. More chat rooms closes the picker and the StyleActivity found on the activity
 * stack, then switches the home screen tab. Other view ids are ignored.
 */
package com.qd.smreader.share;

import android.view.View;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.zone.StyleActivity;

final class ChatRoomButtonListener implements View.OnClickListener {
    final ShareChatRoom room;

    ChatRoomButtonListener(ShareChatRoom shareChatRoom) {
        room = shareChatRoom;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_id:
                room.finish();
                return;
            case R.id.send_id:
                // chatInfo is set only when the user taps a room, so without a choice the picker
                // stays open and a hint is shown.
                if (room.chatInfo != null) {
                    // The chosen room's id is sent together with the screen's chatRoomId and
                    // chatRoomName fields.
                    SocketClient.getInstance().sendTriple(room.chatInfo.getRoomId(), room.chatRoomId, room.chatRoomName);
                    room.finish();
                    ToastUtil.show(R.string.share_success);
                    return;
                }
                ToastUtil.show(R.string.no_choice_chatroom);
                return;
            case R.id.more_chatroom:// 更多聊天室
                room.finish();
                // StyleActivityFilter matches any StyleActivity on the stack, and the activity it
                // returns is finished before switchTabDelayed(2) asks for tab 2 after a delay.
                BaseActivity findActivity = ActivityStack.getInstance().findActivity(new StyleActivityFilter(this));
                if (findActivity != null && findActivity instanceof StyleActivity) {
                    ((StyleActivity) findActivity).finish();
                }
                ShuCheng.getInstance().switchTabDelayed(2);
                return;
            default:
                return;
        }
    }
}
