/*
 * Reads a group title, then a counted list of members (each a 64-bit user id, a nickname and a
 * head logo in its own record), then a bottom text, in that order.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;
import com.qd.smreader.chat.model.ChatUser;

import java.util.ArrayList;

public class ChatGroupDetailData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public String title;
    
    public String bottomText;
    
    public ArrayList<ChatUser> chatMemberList;
    
    public ChatGroupDetailData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        title = r.readString();
        int count = r.readInt();
        // The list is always created, so a count of zero or less yields an empty list rather than
        // null.
        chatMemberList = new ArrayList<ChatUser>();
        for (int i = 0; i < count; i++) {
            r.recordBegin();
            ChatUser user = new ChatUser();
            user.userId = r.readInt64();
            user.nickName = r.readString();
            user.headLogo = r.readString();
            chatMemberList.add(user);
            r.recordEnd();
        }
        
        // bottomText follows the member records, so it can be read only after the loop has
        // consumed all count entries.
        bottomText = r.readString();
    }
    
    @Override
    public String toString() {
        // Fields are appended without separators after whatever the superclass toString returns.
        StringBuilder buffer = new StringBuilder(super.toString());
        buffer.append("title: ").append(title);
        buffer.append("bottomText: ").append(bottomText);
        buffer.append(chatMemberList == null ? "**" : chatMemberList);
        return buffer.toString();
    }

}
