package com.qd.netprotocol;

import java.io.Serializable;

/**
 * A purchasable flower option. isSelected and isFree are true only when the server sent 1.
 */
public class ChatUserDetailData$FlowerInfo implements Serializable
{
    public int id;
    public String title;
    public String subTitle;
    public int angleNumber;
    // 是否默认选中
    public boolean isSelected;
    public String imgSrc;
    public boolean isFree;
    public String productId;
    public String buyTip;
    /**
     * Holds the parent data, which is serialized along with this object.
     */
    final ChatUserDetailData parent;

    public ChatUserDetailData$FlowerInfo(ChatUserDetailData data) {
        parent = data;
    }

    @Override
    public String toString() {
        return "id: " + id + ", title: " + title + ", subTitle: " + subTitle + ", angleNumber: " + angleNumber + ", isSelected: " + isSelected + ", imgSrc: " + imgSrc + ", isFree: " + isFree
                + ", productId: " + productId + ", buyTip: " + buyTip;
    }

}
