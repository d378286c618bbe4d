package com.qd.smreader.chat;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.zone.personal.MetaDetailHelper;

/**
 * A long press offers to delete the conversation, or every conversation.
 */
final class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatListActivity activity;

    ChatItemLongClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof NdMessageData.Entry)) {
            return false;
        }
        final NdMessageData.Entry entry = (NdMessageData.Entry) item;
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(R.string.hite_humoral);
        builder.setMessage(R.string.chat_list_delete);
        builder.setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.deleteTask = new ChatDeleteTask(activity, entry);
                MetaDetailHelper.removeMyMessageList(activity.requestManager, entry.autoId, entry.sendId, entry.recId,
                        activity.deleteTask);
            }
        });
        builder.setNeutralButton(R.string.chat_list_delete_all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.removeAllMessages();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(true);
        builder.show();
        return true;
    }
}
