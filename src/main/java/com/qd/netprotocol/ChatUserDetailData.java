/*
 * Decodes a user's profile page in this order: nickname and head logo, two counted groups of
 * resource sections, display and flower counts, a list of flower options for sale, link and tip
 * texts, and four trailing values. Sections from the first group are tagged type 1 and those from
 * the second type 2, and each resource copies its section's type. Every nested item keeps a
 * reference to this object as its parent. All values come from one reader in the order written, so
 * parseSpecificData must match the server layout field for field.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;
import java.io.Serializable;

public class ChatUserDetailData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public String nickName;
    public String headLogo;
    
    /**
     * Holds the type 1 sections followed by the type 2 sections, each group in server order.
     */
    public ArrayList<ChatUserDetailData.Entry> entryList;
    
    public String lastLoginTime;
    //用户的鲜花数量
    public int remainFlowerNumber;
    //用户收取到的鲜花数量
    public int receiveFlowerNumber;
    //查看自己和好友页面不同展示
    public int showType;
    //自己的头像
    public String currentUserHeadLogo;
    //该用户的鲜花流水url
    public String userFlowerListUrl;
    //可购买鲜花数据
    public ArrayList<ChatUserDetailData.FlowerInfo> flowerInfoList;
    //发送鲜花的接口
    public String sendActionHref;
    //送花页面顶部提示
    public String topTip;
    //底部提示文案
    public String bottomTip;
    //该用户是否为黑名单用户
    public boolean isBlackUser;
    //是否加入黑名单按钮是否隐藏
    public boolean isHideBlack;
    //第三方渠道标识
    public int channel;
    //用户是否是vip
    public int isVip;
    
    public ChatUserDetailData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader netReader) {
        nickName = netReader.readString();
        headLogo = netReader.readString();
        
        // The list is built even when both counts are zero, so it is non-null once
        // parseSpecificData has run.
        entryList = new ArrayList<ChatUserDetailData.Entry>();
        
        // First group: each section record holds a title, a more-link and a counted list of
        // resource records. The parser, not the server, assigns type 1.
        int type1Count = netReader.readInt();
        for (int i = 0; i < type1Count; i++) {
            netReader.recordBegin();
            ChatUserDetailData.Entry entry = new ChatUserDetailData.Entry(this);
            entry.title = netReader.readString();
            entry.moreUrl = netReader.readString();
            entry.type = 1;
            
            int resCount = netReader.readInt();
            entry.resList = new ArrayList<ChatUserDetailData.ResEntry>();
            // Each resource record lists an int64 id, then five strings (name, logo, url, chapter
            // name, last-read time), then an int resType, in that order.
            for (int j = 0; j < resCount; j++) {
                netReader.recordBegin();
                ChatUserDetailData.ResEntry resEntry = new ChatUserDetailData.ResEntry(this);
                resEntry.resId = netReader.readInt64();
                resEntry.resName = netReader.readString();
                resEntry.resLogo = netReader.readString();
                resEntry.url = netReader.readString();
                resEntry.chapterName = netReader.readString();
                resEntry.lastReadTime = netReader.readString();
                resEntry.resType = netReader.readInt();
                resEntry.type = entry.type;
                entry.resList.add(resEntry);
                netReader.recordEnd();
            }
            entryList.add(entry);
            netReader.recordEnd();
        }
        
        // The second group uses the same layout as the first and differs only in being tagged type
        // 2.
        int type2Count = netReader.readInt();
        for (int i = 0; i < type2Count; i++) {
            netReader.recordBegin();
            ChatUserDetailData.Entry entry = new ChatUserDetailData.Entry(this);
            entry.title = netReader.readString();
            entry.moreUrl = netReader.readString();
            entry.type = 2;
            
            int resCount = netReader.readInt();
            entry.resList = new ArrayList<ChatUserDetailData.ResEntry>();
            for (int j = 0; j < resCount; j++) {
                netReader.recordBegin();
                ChatUserDetailData.ResEntry resEntry = new ChatUserDetailData.ResEntry(this);
                resEntry.resId = netReader.readInt64();
                resEntry.resName = netReader.readString();
                resEntry.resLogo = netReader.readString();
                resEntry.url = netReader.readString();
                resEntry.chapterName = netReader.readString();
                resEntry.lastReadTime = netReader.readString();
                resEntry.resType = netReader.readInt();
                resEntry.type = entry.type;
                entry.resList.add(resEntry);
                netReader.recordEnd();
            }
            
            entryList.add(entry);
            netReader.recordEnd();
        }
        
        // This scalar block starts right after the last type 2 section: showType, lastLoginTime,
        // the two flower counts, then two strings.
        showType = netReader.readInt();
        lastLoginTime = netReader.readString();
        remainFlowerNumber = netReader.readInt();
        receiveFlowerNumber = netReader.readInt();
        currentUserHeadLogo = netReader.readString();
        userFlowerListUrl = netReader.readString();
        
        // Each flower option record reads id, title, subTitle, angleNumber, an int selected flag,
        // imgSrc, an int free flag, productId and buyTip.
        flowerInfoList = new ArrayList<ChatUserDetailData.FlowerInfo>();
        int flowerNum = netReader.readInt();
        for (int i = 0; i < flowerNum; i++) {
            netReader.recordBegin();
            ChatUserDetailData.FlowerInfo info = new ChatUserDetailData.FlowerInfo(this);
            info.id = netReader.readInt();
            info.title = netReader.readString();
            info.subTitle = netReader.readString();
            info.angleNumber = netReader.readInt();
            // Flag ints go through parseBoolean as text, so only 1 maps to true; 0 and 2 both give
            // false.
            info.isSelected=parseBoolean(netReader.readInt()+"");
            info.imgSrc = netReader.readString();
            info.isFree = parseBoolean(netReader.readInt()+"");
            info.productId = netReader.readString();
            info.buyTip = netReader.readString();
            
            flowerInfoList.add(info);
            netReader.recordEnd();
        }
        
        sendActionHref = netReader.readString();
        
        topTip = netReader.readString();
        bottomTip = netReader.readString();
        
        // The four trailing values follow the tip strings. The two flags use the same rule where
        // only 1 is true, while channel and isVip stay raw ints.
        isBlackUser = parseBoolean(netReader.readInt()+"");
        isHideBlack = parseBoolean(netReader.readInt()+"");
        channel = netReader.readInt();
        isVip = netReader.readInt();
    }
    
    @Override
    public String toString() {
        // Prints only some fields. Each nested list prints through its own toString, or as "**"
        // when it is null.
        StringBuilder buffer = new StringBuilder();
        buffer.append("nickName: ").append(nickName).append(", ");
        buffer.append("headLogo: ").append(headLogo).append(", ");
        buffer.append("showType: ").append(showType);
        buffer.append(entryList == null ? "**" : entryList);
        buffer.append(", lastLoginTime: ").append(lastLoginTime);
        buffer.append(", remainFlowerNumber: ").append(remainFlowerNumber);
        buffer.append(", receiveFlowerNumber: ").append(receiveFlowerNumber);
        buffer.append(", currentUserHeadLogo: ").append(currentUserHeadLogo);
        buffer.append(", userFlowerListUrl: ").append(userFlowerListUrl);
        buffer.append(flowerInfoList == null ? "**" : flowerInfoList);
        buffer.append(", sendActionHref: ").append(sendActionHref);
        buffer.append(", topTip: ").append(topTip);
        buffer.append(", bottomTip: ").append(bottomTip);
        return buffer.toString();
    }

    /**
     * One titled section of resources. Its type is 1 or 2, as set by parseSpecificData, and
     * resList is filled in server order.
     */
    public static class Entry implements Serializable
    {
        public String title;
        public String moreUrl;
        public int type;
        public ArrayList<ChatUserDetailData.ResEntry> resList;
        /**
         * The owning detail object, fixed at construction.
         */
        final ChatUserDetailData parent;

        public Entry(ChatUserDetailData data) {
            parent = data;
        }

        @Override
        public String toString() {
            StringBuilder buffer = new StringBuilder();
            buffer.append("title: ").append(title).append(", ");
            buffer.append("moreUrl: ").append(moreUrl).append(", ");
            buffer.append("type: ").append(type);
            // resList is printed directly after type with no separator, or as "**" when it is
            // null.
            buffer.append(resList == null ? "**" : resList);
            return buffer.toString();
        }

    }

    /**
     * One flower option for sale. isSelected and isFree hold the decoded flags, where only 1 is
     * true.
     */
    public static class FlowerInfo implements Serializable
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
        final ChatUserDetailData parent;

        public FlowerInfo(ChatUserDetailData data) {
            parent = data;
        }

        @Override
        public String toString() {
            return "id: " + id + ", title: " + title + ", subTitle: " + subTitle + ", angleNumber: " + angleNumber + ", isSelected: " + isSelected + ", imgSrc: " + imgSrc + ", isFree: " + isFree
                    + ", productId: " + productId + ", buyTip: " + buyTip;
        }

    }

    /**
     * One resource within a section. Its type repeats the enclosing section's type, so an item's
     * group is known without its Entry.
     */
    public static class ResEntry implements Serializable
    {
        public long resId;
        public String resName;
        public String resLogo;
        public String url;
        public String chapterName;
        public String lastReadTime;
        public int resType;
        public int type;
        final ChatUserDetailData parent;

        public ResEntry(ChatUserDetailData data) {
            parent = data;
        }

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
}
