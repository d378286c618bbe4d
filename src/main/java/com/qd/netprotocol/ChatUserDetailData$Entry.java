package com.qd.netprotocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One titled group of resources. type is 1 or 2, as set by the parser.
 */
public class ChatUserDetailData$Entry implements Serializable
{
    public String title;
    public String moreUrl;
    public int type;
    public ArrayList<ChatUserDetailData$ResEntry> resList;
    /**
     * This field is not transient, so serializing an entry also serializes the whole parent
     * ChatUserDetailData.
     */
    final ChatUserDetailData parent;

    public ChatUserDetailData$Entry(ChatUserDetailData data) {
        parent = data;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("title: ").append(title).append(", ");
        buffer.append("moreUrl: ").append(moreUrl).append(", ");
        buffer.append("type: ").append(type);
        buffer.append(resList == null ? "**" : resList);
        return buffer.toString();
    }

}
