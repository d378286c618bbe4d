/*
 * Decodes a sign-in calendar: a list of per-day records, then the retroactive card count, then
 * three caption strings and a card tip. Each day record is read between recordBegin and recordEnd
 * in a fixed field order.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

public class NdSignCalendarData extends SuperByteNdData {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * 日历model
     */
    public static final class SignDateInfo {
        /** 签到日期 */
        public String signDate;
        
        /** 签到状态 */
        public int signStatus;
        
        /** 操作方式 */
        public int actionType;
        
        /** 跳转链接 */
        public String actionHref;
        
        /** 显示语 */
        public String tip;
        
        public int isShort;
    }
    
    /**
     * 日历model列表
     */
    public ArrayList<SignDateInfo> mDateSignInfo;
    /**
     * 对应于服务端的 补签卡数量 
     */
    public int retroactivecardnum;
    
    /**
     * 连续签到继续签，左侧文字
     */
    public String leftCaption;
    
    /**
     * 连续签到继续签，右侧文字
     */
    public String rightCaption;
    
    /**
     * 连续签到继续签，右侧文字跳转
     */
    public String rightCaptionAction;
    
    /**
     * 补签卡运营文案
     */
    public String retroactiveCardNumTip;
    
    
    public NdSignCalendarData(byte[] value) {
        super(value);
    }

    @Override
    void parseSpecificData(NetReader br) {
        int signInfoSize = br.readInt();
        // With a count of zero or less the list is never created and mDateSignInfo stays null, so
        // callers must check for null rather than an empty list. The fields after the list are
        // still read either way.
        if (signInfoSize > 0) {
            mDateSignInfo = new ArrayList<SignDateInfo>();
            for (int i = 0; i < signInfoSize; i++) {
                br.recordBegin();
                
                SignDateInfo signDateInfo = new SignDateInfo();
                signDateInfo.signDate = br.readString();
                signDateInfo.signStatus = br.readInt();
                signDateInfo.actionType = br.readInt();
                signDateInfo.actionHref = br.readString();
                signDateInfo.tip = br.readString();
                signDateInfo.isShort = br.readInt();
                
                mDateSignInfo.add(signDateInfo);
                
                br.recordEnd();
            }
        }
        
        // Read whether or not day records were present, since it always follows the list in the
        // stream.
        retroactivecardnum = br.readInt();
        
        leftCaption = br.readString();
        rightCaption = br.readString();
        rightCaptionAction = br.readString();
        retroactiveCardNumTip = br.readString();
    }
}
