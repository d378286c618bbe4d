package com.qd.netprotocol;

import java.io.Serializable;

/**
 * One resource inside an Entry. type repeats the type of that entry, 1 or 2.
 */
public class ChatUserDetailData$ResEntry implements Serializable
{
    public long resId;
    public String resName;
    public String resLogo;
    public String url;
    public String chapterName;
    public String lastReadTime;
    public int resType;
    public int type;
    /**
     * This field is not transient, so the whole parent is serialized with each resource.
     */
    final ChatUserDetailData parent;

    public ChatUserDetailData$ResEntry(ChatUserDetailData data) {
        parent = data;
    }

    /**
     * The type field is left out of this output.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("resId: ").append(resId).append(", ");
        buffer.append("resName: ").append(resName).append(", ");
        buffer.append("resLogo: ").append(resLogo).append(", ");
        buffer.append("url: ").append(url).append(", ");
        buffer.append("chapterName: ").append(chapterName).append(", ");
        buffer.append("lastReadTime: ").append(lastReadTime).append(", ");
        buffer.append("resType: ").append(resType);
        return buffer.toString();
    }

}
